package fr.dravenex.chiffreslettres.network

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** Mappe chaque liste brute de découvertes vers des [CibleDecouverte.Wifi]. */
internal fun choisirInvite(
    flux: Flow<List<PartieDecouverte>>,
): Flow<List<CibleDecouverte.Wifi>> =
    flux.map { liste -> liste.map { CibleDecouverte.Wifi(it) } }
