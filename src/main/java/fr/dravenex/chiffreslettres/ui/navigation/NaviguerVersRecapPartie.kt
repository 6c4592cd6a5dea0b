/*
 * Opens the game recap and pops partie/jeu inclusively, so Back skips the finished game.
 */
package fr.dravenex.chiffreslettres.ui.navigation

import androidx.navigation.NavHostController

internal suspend fun naviguerVersRecapPartie(navController: NavHostController) {
    navController.navigate("partie/recap") {
        popUpTo("partie/jeu") { inclusive = true }
    }
}
