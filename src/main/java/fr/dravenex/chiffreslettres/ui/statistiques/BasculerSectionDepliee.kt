/*
 * Flips one section's stored expanded flag for a profile by writing the opposite of the given
 * state; both functions here do exactly the same thing.
 */
package fr.dravenex.chiffreslettres.ui.statistiques

import fr.dravenex.chiffreslettres.data.VisitesEcranStore

internal suspend fun basculerSectionDepliee(
    visitesEcranStore: VisitesEcranStore,
    profilId: Long,
    cle: String,
    expanded: Boolean,
) {
    // Stores !expanded, so the caller must pass the state currently shown, or the write repeats
    // it.
    visitesEcranStore.definirSectionDepliee(
        profilId,
        cle,
        !expanded,
    )
}

internal suspend fun basculerSectionDeplieeBis(
    visitesEcranStore: VisitesEcranStore,
    profilId: Long,
    cle: String,
    expanded: Boolean,
) {
    visitesEcranStore.definirSectionDepliee(
        profilId,
        cle,
        !expanded,
    )
}
