/*
 * Both overloads drain a flow of discovery target lists into a viewmodel and suspend until that
 * flow completes.
 */
package fr.dravenex.chiffreslettres.network

import kotlinx.coroutines.flow.Flow

/** Collecte les cibles découvertes et les expose. */
internal suspend fun DuelMotsReseauViewModel.collecterPartiesTrouvees(
    flux: Flow<List<CibleDecouverte>>
) {
    flux.collect(PartiesTrouveesCollector(this))
}

/**
 * This overload takes the viewmodel as a parameter and hands each list to ChoisirInviteCollector.
 */
internal suspend fun collecterPartiesTrouvees(
    flux: kotlinx.coroutines.flow.Flow<List<CibleDecouverte>>,
    viewModel: PartieReseauViewModel,
) =
    flux.collect(ChoisirInviteCollector(viewModel))
