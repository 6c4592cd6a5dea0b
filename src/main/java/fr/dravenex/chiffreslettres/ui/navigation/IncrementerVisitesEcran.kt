/*
 * Suspends while the store increments the stats visit counter for the given profile id.
 */
package fr.dravenex.chiffreslettres.ui.navigation

import fr.dravenex.chiffreslettres.data.VisitesEcranStore

internal suspend fun incrementerVisitesEcran(store: VisitesEcranStore, profilId: Long) {
    store.incrementerVisitesStats(profilId)
}
