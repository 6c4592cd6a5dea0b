/*
 * Runs a two-player game on a single profile: in each round the first player plays, the phone is
 * handed over, then the second player plays. The saved session is then checked for its type, its
 * winner and the gap between the players. Only the first player's round 0 plays a word, so that
 * word's length must be the whole gap between the two totals.
 */
package fr.dravenex.chiffreslettres.ui.partieduo

import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performTextInput
import fr.dravenex.chiffreslettres.MainActivity
import fr.dravenex.chiffreslettres.data.TypePartie
import fr.dravenex.chiffreslettres.ui.attendre
import fr.dravenex.chiffreslettres.ui.base
import fr.dravenex.chiffreslettres.ui.cliquer
import fr.dravenex.chiffreslettres.ui.navigation.mancheLettres
import fr.dravenex.chiffreslettres.ui.navigation.ouvrirMenu
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Two players take turns on the same draws, the recap shows both, the game is saved as DUO. */
@RunWith(RobolectricTestRunner::class)
class PartieDuoJobTest {
    @get:Rule val regle = createAndroidComposeRule<MainActivity>()

    @Test
    fun deuxJoueursAlternentJusquAuRecap() {
        val id = regle.ouvrirMenu()
        regle.cliquer("Partie à deux")
        // The second player is only a typed name, which is why the session is read back through
        // the first profile's id.
        regle.onNode(hasSetTextAction()).performTextInput("Bruno")
        regle.cliquer("Émile")
        var mot = ""
        for (i in 0 until 6) {
            regle.cliquer("Je suis prêt")
            if (i % 3 == 2) regle.cliquer("Valider") else regle.mancheLettres(i == 0).let { if (i == 0) mot = it }
            regle.cliquer("Continuer")
            // Waits for the hand-over screen that names the second player before tapping ready
            // again.
            regle.attendre(hasText("Bruno") and hasAnySibling(hasText("Passez le téléphone à")))
            regle.cliquer("Je suis prêt")
            // There is no vowel choice on this turn because it plays the same draw, and no word is
            // played.
            if (i % 3 == 2) regle.cliquer("Valider") else regle.mancheLettres(false, voyelles = false)
            regle.cliquer("Continuer")
            if (i == 0) regle.attendre("Alice remporte la manche !")
        }
        regle.cliquer("Voir les résultats")
        regle.attendre("Alice remporte la partie !")

        val partie = runBlocking { regle.base.historiqueDao().sessionsAvecManches(id) }.single().session
        assertEquals(TypePartie.DUO, partie.type)
        assertEquals(true, partie.victoireDuel)
        assertEquals(mot.length, partie.ecartDuel)
        regle.onNode(hasText("${partie.scoreTotal}") and hasAnySibling(hasText("Alice"))).assertExists()
        // The second player's expected total is the first player's total minus the word length,
        // which matches the asserted gap.
        regle.onNode(hasText("${partie.scoreTotal - mot.length}") and hasAnySibling(hasText("Bruno"))).assertExists()
    }
}
