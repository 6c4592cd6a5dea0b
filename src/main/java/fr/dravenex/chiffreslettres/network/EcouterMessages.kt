package fr.dravenex.chiffreslettres.network

/** Écoute les messages reçus d'un duel de mots en réseau. */
internal suspend fun DuelMotsReseauViewModel.ecouterMessages(connexion: ConnexionSocket) {
    // Suspends while messages arrive; every message goes through one collector bound to this view
    // model.
    connexion.messagesRecus.collect(MessageReseauCollector(this))
}
