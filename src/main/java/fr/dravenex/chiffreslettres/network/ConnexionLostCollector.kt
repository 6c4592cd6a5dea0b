package fr.dravenex.chiffreslettres.network

/** Signale une perte de connexion survenue pendant une partie en cours. */
internal class ConnexionLostCollector(
    private val viewModel: PartieReseauViewModel,
) : kotlinx.coroutines.flow.FlowCollector<Boolean> {
    override suspend fun emit(ouverte: Boolean) {
        // A closed connection only counts as an error while rounds remain, not before setup or
        // after the last round.
        if (!ouverte && viewModel._sequence.value.isNotEmpty()
            && viewModel._index.value < viewModel._sequence.value.size
        ) {
            viewModel._erreurJeu.value = "Connexion perdue avec l'adversaire."
        }
    }
}
