/*
 * Opens the duo recap and pops partieDuo/jeu inclusively, so Back skips the finished game.
 */
package fr.dravenex.chiffreslettres.ui.navigation

import androidx.navigation.NavHostController

internal suspend fun naviguerVersRecapPartieDuo(navController: NavHostController) {
    navController.navigate("partieDuo/recap") {
        popUpTo("partieDuo/jeu") { inclusive = true }
    }
}
