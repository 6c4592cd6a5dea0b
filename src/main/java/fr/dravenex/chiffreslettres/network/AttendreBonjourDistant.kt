package fr.dravenex.chiffreslettres.network

import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first

/** Attend le premier [MessageReseau.Bonjour] distant. */
internal suspend fun attendreBonjourDistant(
    connexion: ConnexionSocket,
): MessageReseau.Bonjour =
    connexion.messagesRecus
        .filterIsInstance<MessageReseau.Bonjour>()
        .first()
