package fr.dravenex.chiffreslettres.ui.navigation

import fr.dravenex.chiffreslettres.network.DuelMotsReseauViewModel

/** Référence `() -> Unit` vers rejouer du duel de mots. */
internal class RejouerDuelMotsResultats(
    private val viewModel: DuelMotsReseauViewModel
) : () -> Unit {
    /**
     * Keeps no state of its own, so every invocation reaches rejouer again.
     */
    override fun invoke() {
        // Forwards straight to the view model, exactly like the other replay reference.
        viewModel.rejouer()
    }
}
