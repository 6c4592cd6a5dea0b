/*
 * Opens the word-duel game screen once a new seed arrives.
 */
package fr.dravenex.chiffreslettres.ui.navigation

import androidx.compose.runtime.State
import androidx.navigation.NavHostController

/** Réagit aux changements de seed pour naviguer vers la partie. */
internal fun naviguerSeedDemarrage(
    seedAuDemarrage: Long?,
    navController: NavHostController,
    seedValue: State<Long?>
) {
    // Comparing against the seed held at start ignores the old seed, so only a changed, non-null
    // seed navigates.
    if (seedValue.value != null && seedValue.value != seedAuDemarrage) {
        navController.navigate("reseau/duelMots/jeu") {
            popUpTo("reseau/duelMots/resultatsDuo") { inclusive = true }
        }
    }
}
