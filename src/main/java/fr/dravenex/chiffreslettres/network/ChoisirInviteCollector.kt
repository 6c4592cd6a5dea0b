/*
 * Writes each emitted list of discovered targets into `_partiesTrouvees`, replacing the previous
 * list wholesale.
 */
package fr.dravenex.chiffreslettres.network

internal class ChoisirInviteCollector(
    private val viewModel: PartieReseauViewModel,
) : kotlinx.coroutines.flow.FlowCollector<List<CibleDecouverte>> {
    override suspend fun emit(value: List<CibleDecouverte>) {
        viewModel._partiesTrouvees.value = value
    }
}
