package fr.dravenex.chiffreslettres.ui.navigation

import androidx.compose.runtime.State
import fr.dravenex.chiffreslettres.ui.lettres.LettresRoundViewModel

/** Applique le nombre de voyelles reçu pour la manche courante si le tirage n'est pas terminé. */
internal fun choisirVoyellesRecues(
    roundVm: LettresRoundViewModel,
    choixVoyellesRecu: State<Map<Int, Int>>,
    index: State<Int>
) {
    // The map is keyed by round index. A round with no received choice yields null and is skipped.
    val nombre = choixVoyellesRecu.value[index.value]
    if (nombre != null && !roundVm.uiState.value.tirageTermine) {
        roundVm.choisirNombreVoyelles(nombre)
    }
}
