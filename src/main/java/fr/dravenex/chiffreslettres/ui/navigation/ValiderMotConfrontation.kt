/*
 * Delegates directly to the view model's validerMotConfrontation, adding no checks or state.
 */
package fr.dravenex.chiffreslettres.ui.navigation

import fr.dravenex.chiffreslettres.network.DuelMotsReseauViewModel

internal fun validerMotConfrontation(vm: DuelMotsReseauViewModel) {
    vm.validerMotConfrontation()
}
