package fr.dravenex.chiffreslettres.ui.navigation

import fr.dravenex.chiffreslettres.ui.defi.DefiViewModel

/**
 * Notifie le [DefiViewModel] si l'objectif quotidien est atteint.
 *
 * @param objectifAtteint indique si l'objectif quotidien est atteint.
 * @param defiVm instance de [DefiViewModel] à notifier.
 */
internal suspend fun reportObjectifAtteintSecond(
    objectifAtteint: Boolean,
    defiVm: DefiViewModel,
) {
    // The view model is only notified when the flag is true. A false value is a no-op.
    if (objectifAtteint) defiVm.objectifQuotidienAtteint()
}
