package fr.dravenex.chiffreslettres.network

/**
 * Return type Nothing: this never returns normally and only ends by cancellation or an exception.
 */
internal suspend fun surveillerConnexion(
    connexion: ConnexionSocket,
    viewModel: PartieReseauViewModel,
): Nothing =
    connexion.estOuverte.collect(ConnexionLostCollector(viewModel))
