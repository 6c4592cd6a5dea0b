package fr.dravenex.chiffreslettres.network

/** Surveille la perte de connexion en cours de partie. */
internal suspend fun DuelMotsReseauViewModel.surveillerConnexion(connexion: ConnexionSocket) {
    // Suspends for as long as the connection state keeps being emitted.
    connexion.estOuverte.collect(ConnexionOuverteCollector(this))
}

/**
 * Return type Nothing: this never returns normally and only ends by cancellation or an exception.
 */
internal suspend fun surveillerConnexion(
    connexion: ConnexionSocket,
    viewModel: PartieReseauViewModel,
): Nothing =
    connexion.estOuverte.collect(ConnexionLostCollector(viewModel))
