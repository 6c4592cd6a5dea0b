/*
 * Seeds a profile with one saved game and opens the trophies screen from statistics. It then
 * checks three views of the same progress: an unlocked trophy, a counting trophy and the player
 * status.
 */
package fr.dravenex.chiffreslettres.ui.trophees

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import fr.dravenex.chiffreslettres.MainActivity
import fr.dravenex.chiffreslettres.ui.attendre
import fr.dravenex.chiffreslettres.ui.attendreAbsent
import fr.dravenex.chiffreslettres.ui.cliquer
import fr.dravenex.chiffreslettres.ui.defiler
import fr.dravenex.chiffreslettres.ui.profilAvecPartie
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** After a saved game, its trophy shows unlocked, the next one its progress, the status what is left. */
@RunWith(RobolectricTestRunner::class)
class TropheesEcransJobTest {
    @get:Rule val regle = createAndroidComposeRule<MainActivity>()

    @Test
    fun unePartieDebloqueSonTropheeEtFaitProgresserLeStatut() {
        regle.profilAvecPartie(System.currentTimeMillis())
        regle.cliquer("Statistiques")
        regle.defiler("Voir les trophées")
        regle.cliquer("Voir les trophées")

        regle.defiler("Première partie")
        regle.cliquer("Première partie")
        // Only an unlocked trophy shows an obtained date, and it is matched by substring because
        // the date varies.
        regle.attendre(hasText("Obtenu le ", substring = true))
        regle.cliquer("Fermer")
        regle.defiler("Habitué")
        regle.cliquer("Habitué")
        // The one saved game counts as 1 towards the 10 that this trophy requires.
        regle.attendre("Progression : 1 / 10")
        regle.cliquer("Fermer")

        regle.defiler("Statut du joueur")
        regle.cliquer("Statut du joueur")
        regle.attendre("Aucun rang pour l'instant")
        regle.attendre("Pour devenir Joueur de bronze, il vous reste :")
        // A trophy already earned must not be listed among the requirements still left.
        regle.attendreAbsent("•  Première partie")
    }
}
