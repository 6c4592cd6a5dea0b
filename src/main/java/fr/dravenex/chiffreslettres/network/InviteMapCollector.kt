/*
 * Wraps each discovered game in every emitted list as a Wifi target and keeps the list order, so
 * an empty list stays empty.
 */
package fr.dravenex.chiffreslettres.network

class InviteMapCollector(
    private val collector: kotlinx.coroutines.flow.FlowCollector<List<CibleDecouverte.Wifi>>,
) : kotlinx.coroutines.flow.FlowCollector<List<PartieDecouverte>> {
    override suspend fun emit(value: List<PartieDecouverte>) {
        collector.emit(value.map(CibleDecouverte::Wifi))
    }
}
