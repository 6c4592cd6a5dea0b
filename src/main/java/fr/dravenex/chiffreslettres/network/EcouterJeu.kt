/*
 * Suspends until messagesRecus completes, applying each received message to the view model.
 */
package fr.dravenex.chiffreslettres.network

internal suspend fun ecouterJeu(
    connexion: ConnexionSocket,
    viewModel: PartieReseauViewModel,
) = connexion.messagesRecus.collect(EcouteJeuCollector(viewModel))
