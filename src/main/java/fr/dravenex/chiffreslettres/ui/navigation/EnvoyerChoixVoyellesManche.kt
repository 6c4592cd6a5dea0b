/*
 * Sends the vowel count chosen in the letters round to the network view model, only while the
 * round awaits its trigger.
 */
package fr.dravenex.chiffreslettres.ui.navigation

import androidx.compose.runtime.State
import fr.dravenex.chiffreslettres.network.EtatManche
import fr.dravenex.chiffreslettres.network.PartieReseauViewModel
import fr.dravenex.chiffreslettres.ui.lettres.LettresRoundUiState

/** Envoie le nombre de voyelles choisi si la manche attend son déclenchement. */
internal fun envoyerChoixVoyellesManche(
    reseauVm: PartieReseauViewModel,
    uiState: State<LettresRoundUiState>,
    etatManche: State<EtatManche>
) {
    val nombre = uiState.value.nombreVoyellesChoisi
    // A null count means nothing chosen yet, and any other round state skips the send.
    if (nombre != null && etatManche.value is EtatManche.AttenteDeclenchement) {
        reseauVm.envoyerChoixVoyelles(nombre)
    }
}
