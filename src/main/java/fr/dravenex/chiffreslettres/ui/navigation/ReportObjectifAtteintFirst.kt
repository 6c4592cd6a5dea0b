package fr.dravenex.chiffreslettres.ui.navigation

import fr.dravenex.chiffreslettres.ui.defi.DefiViewModel

/**
 * Notifie le [DefiViewModel] si l'objectif quotidien est atteint.
 *
 * @param objectifAtteint indique si l'objectif quotidien est atteint.
 * @param defiVm instance de [DefiViewModel] à notifier.
 */
internal suspend fun reportObjectifAtteintFirst(
    objectifAtteint: Boolean,
    defiVm: DefiViewModel,
) {
    // When the flag is false, nothing is called and the view model is left unchanged.
    if (objectifAtteint) defiVm.objectifQuotidienAtteint()
}
