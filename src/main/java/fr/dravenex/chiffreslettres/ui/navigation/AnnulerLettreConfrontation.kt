/*
 * Delegates directly to the view model's annulerLettreConfrontation, with no checks or extra
 * state.
 */
package fr.dravenex.chiffreslettres.ui.navigation

import fr.dravenex.chiffreslettres.network.DuelMotsReseauViewModel

internal fun annulerLettreConfrontation(vm: DuelMotsReseauViewModel) {
    vm.annulerLettreConfrontation()
}
