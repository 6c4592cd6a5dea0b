package fr.dravenex.chiffreslettres.ui.navigation

import androidx.compose.runtime.State
import androidx.navigation.NavHostController

/**
 * Navigates to the network game screen, removing the recap screen from the back stack.
 *
 * Only fires navigation when the seeds list is non-empty AND different from the
 * list captured when this effect was launched.
 *
 * @param seedsAuDemarrage seeds captured when the effect was launched.
 * @param navController the NavHostController used to navigate.
 * @param seedsValue current seeds state.
 */
internal suspend fun navigateToGameIfSeeds(
    seedsAuDemarrage: List<Long>,
    navController: NavHostController,
    seedsValue: State<List<Long>>,
) {
    // The comparison with the launch snapshot keeps the seeds that were already present from
    // triggering navigation again. An empty list never navigates.
    if (seedsValue.value.isNotEmpty() && seedsValue.value != seedsAuDemarrage) {
        navController.navigate("reseau/jeu") {
            // Removing the recap screen inclusively means pressing Back from the game skips the
            // recap.
            popUpTo("reseau/recap") { inclusive = true }
        }
    }
}
