package fr.dravenex.chiffreslettres.ui.navigation

import fr.dravenex.chiffreslettres.network.DuelMotsReseauViewModel

/** Référence `() -> Unit` vers rejouer du duel de mots. */
internal class RejouerDuelMotsConfrontation(
    private val viewModel: DuelMotsReseauViewModel
) : () -> Unit {
    /**
     * Instances compare by identity, so two built over one view model are never equal.
     */
    override fun invoke() {
        // Forwards straight to the view model; each instance keeps the view model it was built
        // with.
        viewModel.rejouer()
    }
}
