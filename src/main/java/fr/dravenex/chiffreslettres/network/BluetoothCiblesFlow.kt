/*
 * Wraps an upstream flow so each list of Bluetooth parties it emits reaches collectors as a list
 * of Bluetooth discovery targets.
 */
package fr.dravenex.chiffreslettres.network

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Convertit les parties Bluetooth détectées en cibles de découverte.
 */
internal class BluetoothCiblesFlow(
    private val upstream: Flow<List<PartieDecouverteBluetooth>>
) : Flow<List<CibleDecouverte.Bluetooth>> {
    override suspend fun collect(collector: FlowCollector<List<CibleDecouverte.Bluetooth>>) {
        // Upstream collection starts only when this flow is collected.
        upstream.collect(BluetoothCiblesCollector(collector))
    }
}
