/*
 * Stores each discovered target list in the viewmodel's state and replaces the previous list
 * without merging.
 */
package fr.dravenex.chiffreslettres.network

import kotlinx.coroutines.flow.FlowCollector

/**
 * Reçoit les cibles découvertes et les expose.
 */
internal class PartiesTrouveesCollector(
    private val viewModel: DuelMotsReseauViewModel
) : FlowCollector<List<CibleDecouverte>> {
    override suspend fun emit(value: List<CibleDecouverte>) {
        viewModel._partiesTrouvees.value = value
    }
}
