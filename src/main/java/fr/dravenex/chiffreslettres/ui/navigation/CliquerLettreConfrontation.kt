/*
 * Forwards index i unchanged to the view model's cliquerLettreConfrontation; no bounds check
 * happens here.
 */
package fr.dravenex.chiffreslettres.ui.navigation

import fr.dravenex.chiffreslettres.network.DuelMotsReseauViewModel

internal fun cliquerLettreConfrontation(vm: DuelMotsReseauViewModel, i: Int) {
    vm.cliquerLettreConfrontation(i)
}
