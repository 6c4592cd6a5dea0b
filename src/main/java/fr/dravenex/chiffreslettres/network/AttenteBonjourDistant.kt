/*
 * Suspends until the first Bonjour message arrives on the connection, skipping any other message
 * that comes before it.
 */
package fr.dravenex.chiffreslettres.network

import kotlinx.coroutines.flow.first

internal class AttenteBonjourDistant(private val connexion: ConnexionSocket) {
    suspend fun attendre(): MessageReseau.Bonjour =
        BonjourFilterFlow(connexion.messagesRecus).first()
}
