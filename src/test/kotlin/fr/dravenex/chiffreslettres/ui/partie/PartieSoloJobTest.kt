/*
 * Plays a whole solo game through the UI with the shared round helpers. It then reads the saved
 * session back from the database and cross-checks it against the recap screen, the best-score
 * query and the unlocked trophies. Only the first round plays a word, so its length is the only
 * round score the test predicts.
 */
package fr.dravenex.chiffreslettres.ui.partie

import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import fr.dravenex.chiffreslettres.MainActivity
import fr.dravenex.chiffreslettres.data.HistoriqueRepository
import fr.dravenex.chiffreslettres.data.TypePartie
import fr.dravenex.chiffreslettres.ui.attendre
import fr.dravenex.chiffreslettres.ui.base
import fr.dravenex.chiffreslettres.ui.cliquer
import fr.dravenex.chiffreslettres.ui.navigation.mancheLettres
import fr.dravenex.chiffreslettres.ui.navigation.ouvrirMenu
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Six rounds to the recap, cumulative score shown, game in history, trophies re-evaluated. */
@RunWith(RobolectricTestRunner::class)
class PartieSoloJobTest {
    @get:Rule val regle = createAndroidComposeRule<MainActivity>()

    @Test
    fun partieJoueeJusquAuRecapEtEnregistree() {
        val id = regle.ouvrirMenu()
        regle.cliquer("Partie solo")
        regle.cliquer("Émile")
        var mot = ""
        for (i in 0 until 6) {
            // Rounds 2 and 5 are validated directly. The others go through mancheLettres, and only
            // round 0 plays a word, whose returned text is kept for the checks below.
            if (i % 3 == 2) regle.cliquer("Valider") else regle.mancheLettres(i == 0).let { if (i == 0) mot = it }
            // The sixth round ends with Terminer instead of Continuer, which is what leads to the
            // recap.
            regle.cliquer(if (i == 5) "Terminer" else "Continuer")
        }
        regle.attendre("Retour au menu")

        val partie = runBlocking { regle.base.historiqueDao().sessionsAvecManches(id) }.single()
        val total = partie.session.scoreTotal
        assertEquals(TypePartie.SOLO, partie.session.type)
        assertEquals(6, partie.manches.size)
        assertEquals(partie.manches.sumOf { it.score }, total)
        val premiere = partie.manches.single { it.ordre == 0 }
        assertEquals(mot.length, premiere.score)
        // The stored word is lowercased before comparing, so its case in the database does not
        // matter.
        assertEquals(mot, premiere.motJoue?.lowercase())
        regle.onNode(hasText("$total") and hasAnySibling(hasText("Alice"))).assertExists()
        val meilleure = runBlocking { HistoriqueRepository(regle.base.historiqueDao()).meilleurePartieSolo(id, "EMILE").first() }
        assertEquals(total, meilleure?.score)
        assertTrue(runBlocking { regle.base.tropheeDao().tropheesDebloques(id).first() }.any { it.trophyId == "parties_1" })
    }
}
