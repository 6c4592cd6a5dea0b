/*
 * Copies the vowel count chosen in the first round view model into the second, unless none was
 * chosen or its draw is finished.
 */
package fr.dravenex.chiffreslettres.ui.navigation

import fr.dravenex.chiffreslettres.ui.lettres.LettresRoundViewModel

internal suspend fun synchroniserNombreVoyelles(roundVmPremier: LettresRoundViewModel, roundVm: LettresRoundViewModel) {
    val nombreVoyellesChoisi = roundVmPremier.uiState.value.nombreVoyellesChoisi
    if (nombreVoyellesChoisi != null && !roundVm.uiState.value.tirageTermine) {
        roundVm.choisirNombreVoyelles(nombreVoyellesChoisi)
    }
}
