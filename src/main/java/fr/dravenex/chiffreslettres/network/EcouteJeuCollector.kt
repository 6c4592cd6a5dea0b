/*
 * Routes each incoming message to a view-model update: a configuration rebuilds the game, a round
 * start or vowel choice marks that round triggered and recomputes its state, a result is recorded
 * for the opponent, and readiness is noted. Other message types are ignored.
 */
package fr.dravenex.chiffreslettres.network

import fr.dravenex.chiffreslettres.numbers.Niveau
import fr.dravenex.chiffreslettres.ui.partieduo.ModeScoreDuo

/** Applique à l'état de la partie les messages reçus de l'adversaire. */
internal class EcouteJeuCollector(
    private val viewModel: PartieReseauViewModel,
) : kotlinx.coroutines.flow.FlowCollector<MessageReseau> {
    override suspend fun emit(message: MessageReseau) {
        when (message) {
            is MessageReseau.Configuration -> {
                // valueOf throws if the received code matches no constant, and that ends the
                // collection.
                val niveau = Niveau.valueOf(message.niveauCode)
                viewModel.mode = ModeScoreDuo.valueOf(message.modeCode)
                viewModel.initialiserPartie(niveau, message.seeds)
            }
            is MessageReseau.DemarrerManche -> {
                viewModel._manchesDeclenchees.value = viewModel._manchesDeclenchees.value + message.index
                viewModel.recalculerEtatManche()
            }
            is MessageReseau.ChoixVoyelles -> {
                // Both the vowel count and the trigger are stored before recalculerEtatManche
                // runs, so the recomputation sees them together.
                viewModel._choixVoyellesRecu.value = viewModel._choixVoyellesRecu.value + (message.index to message.nombre)
                viewModel._manchesDeclenchees.value = viewModel._manchesDeclenchees.value + message.index
                viewModel.recalculerEtatManche()
            }
            is MessageReseau.ResultatDeManche -> {
                // A received result is always attributed to the other player, autre(monTourDuo),
                // rather than read from the message.
                viewModel.enregistrerResultat(viewModel.autre(viewModel.monTourDuo), message.index, viewModel.versResultatDuoManche(message))
            }
            is MessageReseau.PretPourManche -> {
                viewModel._adversairePretPourManche.value = viewModel._adversairePretPourManche.value + message.index
            }
            else -> {}
        }
    }
}
