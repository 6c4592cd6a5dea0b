/*
 * Navigates to the duel connection screen only if the state is Connecte, otherwise does nothing.
 */
package fr.dravenex.chiffreslettres.ui.navigation

import androidx.compose.runtime.State
import androidx.navigation.NavHostController

import fr.dravenex.chiffreslettres.network.EtatPartieReseau

internal suspend fun naviguerVersConnexionDuelMotsAlt(navController: NavHostController, etat: State<EtatPartieReseau>, routeEntreeDuelMots: String) {
    if (etat.value is EtatPartieReseau.Connecte) {
        navController.navigate("reseau/duelMots/connexion") {
            // Screens above routeEntreeDuelMots are popped, but that entry route itself stays
            // beneath the connection screen.
            popUpTo(routeEntreeDuelMots) { inclusive = false }
        }
    }
}
