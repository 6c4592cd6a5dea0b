package fr.dravenex.chiffreslettres.ui.navigation

import fr.dravenex.chiffreslettres.ui.defi.DefiViewModel

/**
 * Notifies [DefiViewModel] when the daily objective is reached.
 *
 * @param objectifAtteint whether the daily objective is reached.
 * @param defiVm instance of [DefiViewModel] to notify.
 */
internal suspend fun reportObjectifAtteintFourth(
    objectifAtteint: Boolean,
    defiVm: DefiViewModel,
) {
    // Notification happens only on true. Repeated calls with true notify the view model again each
    // time.
    if (objectifAtteint) defiVm.objectifQuotidienAtteint()
}
