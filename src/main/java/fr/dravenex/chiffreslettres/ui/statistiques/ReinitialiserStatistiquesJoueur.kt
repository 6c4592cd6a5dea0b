/*
 * Clears one profile's player data across four repositories (history, challenges, daily
 * challenges, trophies), passing each the same profile id.
 */
package fr.dravenex.chiffreslettres.ui.statistiques

import fr.dravenex.chiffreslettres.data.DefiQuotidienRepository
import fr.dravenex.chiffreslettres.data.DefiRepository
import fr.dravenex.chiffreslettres.data.HistoriqueRepository
import fr.dravenex.chiffreslettres.data.TropheeRepository

internal suspend fun reinitialiserStatistiquesJoueur(
    historiqueRepository: HistoriqueRepository,
    profilId: Long,
    defiRepository: DefiRepository,
    defiQuotidienRepository: DefiQuotidienRepository,
    tropheeRepository: TropheeRepository,
) {
    // The calls run one after another, so if one throws, the repositories after it keep their
    // data.
    historiqueRepository.reinitialiserHistoriqueJoueur(profilId)
    defiRepository.reinitialiserJoueur(profilId)
    defiQuotidienRepository.reinitialiserJoueur(profilId)
    tropheeRepository.reinitialiserJoueur(profilId)
}
