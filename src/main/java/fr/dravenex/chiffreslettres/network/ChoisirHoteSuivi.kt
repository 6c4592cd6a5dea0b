/*
 * Sends every host state from the flow to the view model; suivre returns only when collection
 * ends.
 */
package fr.dravenex.chiffreslettres.network

internal class ChoisirHoteSuivi(
    private val flux: kotlinx.coroutines.flow.Flow<EtatHote>,
    private val model: PartieReseauViewModel,
) {
    suspend fun suivre() {
        flux.collect(ChoisirHoteCollector(model))
    }
}
