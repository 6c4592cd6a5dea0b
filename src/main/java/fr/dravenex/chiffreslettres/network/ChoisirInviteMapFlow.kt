/*
 * Collecting this flow collects the upstream through ChoisirInviteMapCollector, so the wrapping
 * happens on each emission rather than up front.
 */
package fr.dravenex.chiffreslettres.network

import kotlinx.coroutines.flow.Flow

/** Flux des parties trouvées (source Bluetooth) typées [CibleDecouverte.Bluetooth]. */
internal class ChoisirInviteMapFlow(
    private val upstream: Flow<List<PartieDecouverteBluetooth>>,
) : kotlinx.coroutines.flow.Flow<List<CibleDecouverte.Bluetooth>> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<List<CibleDecouverte.Bluetooth>>) {
        // Each call starts a separate upstream collection, and nothing is shared between
        // collectors.
        upstream.collect(ChoisirInviteMapCollector(collector))
    }
}
