/*
 * Lets a collector of typed Bluetooth targets consume raw Bluetooth discovery lists by wrapping
 * each entry before passing the list on.
 */
package fr.dravenex.chiffreslettres.network

internal class ChoisirInviteMapCollector(
    private val downstream: kotlinx.coroutines.flow.FlowCollector<List<CibleDecouverte.Bluetooth>>,
) : kotlinx.coroutines.flow.FlowCollector<List<PartieDecouverteBluetooth>> {
    override suspend fun emit(value: List<PartieDecouverteBluetooth>) {
        downstream.emit(value.map { CibleDecouverte.Bluetooth(it) })
    }
}
