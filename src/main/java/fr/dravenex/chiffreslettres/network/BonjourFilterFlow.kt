/*
 * Flow that yields only the Bonjour messages of the source flow, by wrapping each downstream
 * collector in a BonjourFilterCollector.
 */
package fr.dravenex.chiffreslettres.network

class BonjourFilterFlow(
    private val source: kotlinx.coroutines.flow.Flow<MessageReseau>,
) : kotlinx.coroutines.flow.Flow<MessageReseau.Bonjour> {
    override suspend fun collect(
        collector: kotlinx.coroutines.flow.FlowCollector<MessageReseau.Bonjour>,
    ) {
        source.collect(BonjourFilterCollector(collector))
    }
}
