package fr.dravenex.chiffreslettres.ui.navigation

import androidx.compose.runtime.MutableState
import fr.dravenex.chiffreslettres.data.DefiQuotidienRepository

/**
 * Lit le progrès quotidien (niveaux réussis, série courante) pour le profil et la date données.
 *
 * @param repository instance de [DefiQuotidienRepository].
 * @param profilId identifiant du profil actif.
 * @param jour date du jour.
 * @param niveauDejaReussi état mis à jour avec le niveau déjà réussi.
 * @param niveauxDejaReussis état mis à jour avec les niveaux réussis.
 * @param serieActuelle état mis à jour avec la série actuelle.
 */
internal suspend fun refreshDefiProgress(
    repository: DefiQuotidienRepository,
    profilId: Long,
    jour: String,
    niveauDejaReussi: MutableState<String?>,
    niveauxDejaReussis: MutableState<Set<String>>,
    serieActuelle: MutableState<Int>,
) {
    // The three states are written one after another. A reader between the writes can briefly see
    // a new level with an old streak.
    niveauDejaReussi.value = repository.niveauReussiAujourdhui(profilId, jour)
    niveauxDejaReussis.value = repository.niveauxReussisAujourdhui(profilId, jour)
    // The streak is read per profile only. Unlike the two lines above, it takes no day argument.
    serieActuelle.value = repository.serieActuelle(profilId)
}
