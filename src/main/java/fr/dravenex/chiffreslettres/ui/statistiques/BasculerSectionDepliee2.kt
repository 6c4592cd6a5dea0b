package fr.dravenex.chiffreslettres.ui.statistiques

import fr.dravenex.chiffreslettres.data.VisitesEcranStore

/**
 * Same toggle as basculerSectionDepliee: persists the inverse of the current expanded state.
 */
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
