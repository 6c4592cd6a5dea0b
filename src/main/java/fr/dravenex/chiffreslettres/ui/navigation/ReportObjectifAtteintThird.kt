package fr.dravenex.chiffreslettres.ui.navigation

import fr.dravenex.chiffreslettres.ui.defi.DefiViewModel

/**
 * Notifie le [DefiViewModel] si l'objectif quotidien est atteint.
 *
 * @param objectifAtteint indique si l'objectif quotidien est atteint.
 * @param defiVm instance de [DefiViewModel] a notifier.
 */
internal suspend fun reportObjectifAtteintThird(
    objectifAtteint: Boolean,
    defiVm: DefiViewModel,
) {
    // When the objective is not reached, the view model receives no call at all.
    if (objectifAtteint) defiVm.objectifQuotidienAtteint()
}
