/*
 * Drives the app through free training on a numbers round using the shared UI helpers. It then
 * checks that replaying resets the round and that two back presses unwind the screens in order. A
 * profile is created first, so the app opens straight on the menu.
 */
package fr.dravenex.chiffreslettres.ui.navigation

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.espresso.Espresso
import fr.dravenex.chiffreslettres.MainActivity
import fr.dravenex.chiffreslettres.ui.attendre
import fr.dravenex.chiffreslettres.ui.cliquer
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A numbers round played to its end, replayed (a fresh round), then back to the menu. */
@RunWith(RobolectricTestRunner::class)
class EntrainementJobTest {
    @get:Rule val regle = createAndroidComposeRule<MainActivity>()

    @Test
    fun mancheJoueeRejoueePuisRetourAuMenu() {
        // The substring match accepts any score value, including that of a round validated with
        // nothing entered.
        val scoreAffiche = hasText("Score obtenu", substring = true)
        regle.ouvrirMenu()
        regle.cliquer("Entraînement libre")
        regle.cliquer("Chiffres")
        regle.cliquer("Émile")
        regle.cliquer("Valider")
        regle.attendre(scoreAffiche)
        regle.cliquer("Rejouer")
        regle.attendre("Valider")
        regle.onAllNodes(scoreAffiche).assertCountEquals(0)
        Espresso.pressBack()
        regle.attendre("Entraînement libre")
        Espresso.pressBack()
        regle.attendre("Partie solo")
    }
}
