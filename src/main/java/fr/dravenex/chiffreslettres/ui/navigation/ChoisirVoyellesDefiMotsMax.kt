package fr.dravenex.chiffreslettres.ui.navigation

import androidx.compose.runtime.State
import fr.dravenex.chiffreslettres.ui.defi.DefiMotsMaxUiState
import fr.dravenex.chiffreslettres.ui.defi.DefiMotsMaxViewModel

/** Défi mots max : choisit 3 voyelles tant que le tirage n'est pas terminé. */
internal fun choisirVoyellesDefiMotsMax(
    defiVm: DefiMotsMaxViewModel,
    etatRound: State<DefiMotsMaxUiState>
) {
    // Once the draw is finished, repeated calls do nothing, so the vowel count is never
    // re-applied.
    if (!etatRound.value.tirageTermine) {
        defiVm.choisirNombreVoyelles(3)
    }
}
