/*
 * Delegates directly to the view model's effacerMotConfrontation, adding no checks or state.
 */
package fr.dravenex.chiffreslettres.ui.navigation

import fr.dravenex.chiffreslettres.network.DuelMotsReseauViewModel

internal fun effacerMotConfrontation(vm: DuelMotsReseauViewModel) {
    vm.effacerMotConfrontation()
}
