/*
 * Wraps a PartieReseauViewModel as a no-argument callback that triggers its rejouer action when
 * invoked.
 */
package fr.dravenex.chiffreslettres.ui.navigation

import fr.dravenex.chiffreslettres.network.PartieReseauViewModel

internal class RejouerReference(
    private val viewModel: PartieReseauViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.rejouer()
    }
}
