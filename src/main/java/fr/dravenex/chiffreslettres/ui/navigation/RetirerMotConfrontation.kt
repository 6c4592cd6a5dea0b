/*
 * Forwards the given word unchanged to the view model's retirerMotConfrontation, with no
 * validation here.
 */
package fr.dravenex.chiffreslettres.ui.navigation

import fr.dravenex.chiffreslettres.network.DuelMotsReseauViewModel

internal fun retirerMotConfrontation(vm: DuelMotsReseauViewModel, mot: String) {
    vm.retirerMotConfrontation(mot)
}
