/*
 * Once the round is over, sends the found words and elapsed time to the duel view model, then
 * opens the duo results screen.
 */
package fr.dravenex.chiffreslettres.ui.navigation

import androidx.compose.runtime.State
import androidx.navigation.NavHostController

import fr.dravenex.chiffreslettres.network.DUREE_DUEL_SECONDES
import fr.dravenex.chiffreslettres.network.DuelMotsReseauViewModel
import fr.dravenex.chiffreslettres.ui.defi.DefiMotsMaxUiState

internal suspend fun envoyerResultatDuelMots(duelMotsVm: DuelMotsReseauViewModel, navController: NavHostController, etatRound: State<DefiMotsMaxUiState>) {
    // While the round is unfinished, nothing is sent and no navigation happens.
    if (etatRound.value.termine) {
        duelMotsVm.envoyerResultatDuo(
            etatRound.value.motsTrouves,
            // Temps écoulé sur le round du duel
            DUREE_DUEL_SECONDES - etatRound.value.tempsRestantSecondes
        )
        // The inclusive popUpTo removes the game route itself, so Back cannot return to the
        // finished round.
        navController.navigate("reseau/duelMots/resultatsDuo") {
            popUpTo("reseau/duelMots/jeu") { inclusive = true }
        }
    }
}
