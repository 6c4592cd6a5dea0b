package fr.dravenex.chiffreslettres.network

import kotlinx.coroutines.flow.FlowCollector

/** Reçoit les parties Bluetooth et les émet en cibles de découverte. */
internal class BluetoothCiblesCollector(
    private val collector: FlowCollector<List<CibleDecouverte.Bluetooth>>
) : FlowCollector<List<PartieDecouverteBluetooth>> {
    override suspend fun emit(parties: List<PartieDecouverteBluetooth>) {
        // One target per party in the same order; an empty list is still emitted, as an empty
        // list.
        collector.emit(parties.map { CibleDecouverte.Bluetooth(it) })
    }
}
