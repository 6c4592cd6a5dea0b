package fr.dravenex.chiffreslettres.ui.navigation

import androidx.navigation.NavHostController

/** Navigue vers le récap et retire l'écran de jeu de la pile. */
internal fun naviguerRecap(navController: NavHostController) {
    navController.navigate("reseau/recap") {
        // The inclusive pop removes the game screen, so Back from the recap skips it.
        popUpTo("reseau/jeu") { inclusive = true }
    }
}
