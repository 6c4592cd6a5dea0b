package fr.dravenex.chiffreslettres.ui.navigation

import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import fr.dravenex.chiffreslettres.network.EtatPartieReseau

/** Réagit à la connexion effective pour avancer vers l'écran de connexion. */
internal fun naviguerConnexionDepuisChoixRole(
    navController: NavHostController,
    etat: State<EtatPartieReseau>
) {
    if (etat.value is EtatPartieReseau.Connecte) {
        navController.navigate("reseau/connexion") {
            // With inclusive false, the role-choice screen stays under the connection screen, so
            // Back returns to it.
            popUpTo("reseau/choixRole") { inclusive = false }
        }
    }
}
