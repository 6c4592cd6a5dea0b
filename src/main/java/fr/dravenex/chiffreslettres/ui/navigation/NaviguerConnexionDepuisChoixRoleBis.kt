package fr.dravenex.chiffreslettres.ui.navigation

import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import fr.dravenex.chiffreslettres.network.EtatPartieReseau

/** Réagit à la connexion effective pour avancer vers l'écran de connexion. */
internal fun naviguerConnexionDepuisChoixRoleBis(navController: NavHostController, etat: State<EtatPartieReseau>) {
    if (etat.value is EtatPartieReseau.Connecte) {
        navController.navigate("reseau/connexion") {
            popUpTo("reseau/choixRole") { inclusive = false }
        }
    }
}
