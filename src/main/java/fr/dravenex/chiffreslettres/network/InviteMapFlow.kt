/*
 * Flow that turns lists of discovered games into lists of Wifi targets; each collect call collects
 * the source again through a new InviteMapCollector.
 */
package fr.dravenex.chiffreslettres.network

class InviteMapFlow(
    private val source: kotlinx.coroutines.flow.Flow<List<PartieDecouverte>>,
) : kotlinx.coroutines.flow.Flow<List<CibleDecouverte.Wifi>> {
    override suspend fun collect(
        collector: kotlinx.coroutines.flow.FlowCollector<List<CibleDecouverte.Wifi>>,
    ) {
        source.collect(InviteMapCollector(collector))
    }
}
