/*
 * Plays a letters series challenge through the real screens: one won round, then one lost round,
 * which ends the series. The database is then polled for a saved SERIE challenge with series 1.
 * Finally the challenge is restarted, and pressing back asks for confirmation and quitting returns
 * to the menu.
 */
package fr.dravenex.chiffreslettres.ui.navigation

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.espresso.Espresso
import fr.dravenex.chiffreslettres.MainActivity
import fr.dravenex.chiffreslettres.data.TypeDefi
import fr.dravenex.chiffreslettres.ui.attendre
import fr.dravenex.chiffreslettres.ui.base
import fr.dravenex.chiffreslettres.ui.cliquer
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A series ends on its first missed round and is saved; the quit dialog leads to the menu. */
@RunWith(RobolectricTestRunner::class)
class DefiSerieJobTest {
    @get:Rule val regle = createAndroidComposeRule<MainActivity>()

    @Test
    fun serieJusquALEchecPuisQuitterUnDefiEnCours() {
        // ouvrirMenu returns the profile id used to find the saved challenge.
        val id = regle.ouvrirMenu()
        regle.cliquer("Défi série")
        regle.cliquer("Lettres")
        regle.cliquer("Émile")
        regle.mancheLettres(true)
        regle.cliquer("Continuer")
        regle.mancheLettres(false)
        regle.attendre("Recommencer")
        // The save lands after the end screen shows, so the test polls the database for up to 30
        // s.
        regle.waitUntil(30_000) {
            runBlocking { regle.base.defiDao().defisDuJoueur(id) }.any { it.type == TypeDefi.SERIE && it.serie == 1 }
        }

        regle.cliquer("Recommencer")
        // Text and click action are matched together, so a plain "3" elsewhere on screen does not
        // satisfy the wait.
        regle.attendre(hasText("3") and hasClickAction())
        Espresso.pressBack()
        regle.attendre("Quitter le défi ?")
        regle.cliquer("Quitter")
        regle.attendre("Partie solo")
    }
}
