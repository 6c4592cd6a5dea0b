package fr.dravenex.chiffreslettres.network

import kotlinx.coroutines.flow.FlowCollector

/** Reçoit l'état de la connexion et signale une perte en cours de partie. */
internal class ConnexionOuverteCollector(
    private val viewModel: DuelMotsReseauViewModel
) : FlowCollector<Boolean> {
    /**
     * Only a false value can raise the error; true values do nothing and never clear it.
     */
    override suspend fun emit(value: Boolean) {
        // Perte de connexion en pleine partie : on signale l'erreur tant
        // que le tirage a démarré et que la partie n'est pas enregistrée.
        val connexionPerdueEnPartie = !value &&
            viewModel._seed.value != null &&
            !viewModel.enregistre
        // Repeated false emissions write the same message again.
        if (connexionPerdueEnPartie) viewModel._erreurJeu.value = "Connexion perdue avec l'adversaire."
    }
}
