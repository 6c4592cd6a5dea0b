/*
 * Forwards only Bonjour messages to the wrapped collector and drops every other kind of message.
 */
package fr.dravenex.chiffreslettres.network

class BonjourFilterCollector(
    private val collector: kotlinx.coroutines.flow.FlowCollector<MessageReseau.Bonjour>,
) : kotlinx.coroutines.flow.FlowCollector<MessageReseau> {
    override suspend fun emit(value: MessageReseau) {
        if (value is MessageReseau.Bonjour) collector.emit(value)
    }
}
