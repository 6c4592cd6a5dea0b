package fr.dravenex.chiffreslettres.ui.navigation

import fr.dravenex.chiffreslettres.data.VisitesEcranStore

/**
 * Marque les regles comme vues pour le profil donne, si le profil est valide.
 *
 * @param profilId identifiant du profil courant (-1L si aucun profil actif).
 * @param store stockage des visites d'ecrans.
 */
internal suspend fun marquerReglesVuesForProfile(
    profilId: Long,
    store: VisitesEcranStore,
) {
    // -1L is the sentinel for no active profile, so nothing is stored in that case.
    if (profilId != -1L) store.marquerReglesVues(profilId)
}
