/*
 * Seeds two profiles through the repository, so the app starts on the profile chooser. The test
 * then drives choosing, creating, renaming and deleting a profile through the UI. After each step
 * it checks the result in the stored active-profile id or in the stored profile list, not only on
 * screen.
 */
package fr.dravenex.chiffreslettres.ui.profil

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import fr.dravenex.chiffreslettres.MainActivity
import fr.dravenex.chiffreslettres.data.ProfilActifStore
import fr.dravenex.chiffreslettres.data.ProfilRepository
import fr.dravenex.chiffreslettres.ui.attendre
import fr.dravenex.chiffreslettres.ui.attendreAbsent
import fr.dravenex.chiffreslettres.ui.base
import fr.dravenex.chiffreslettres.ui.cliquer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Choice at start with several profiles, choose, create from the pseudo chip, rename, delete. */
@RunWith(RobolectricTestRunner::class)
class ProfilsJobTest {
    @get:Rule val regle = createAndroidComposeRule<MainActivity>()

    @Test
    fun choisirCreerRenommerSupprimer() {
        val profils = ProfilRepository(regle.base.profilDao())
        val actif = ProfilActifStore(regle.activity)
        // Reads the active profile id from the store at the moment of the call, so each check sees
        // the latest value.
        fun idActif() = runBlocking { actif.profilActifId.first() }
        fun pseudos() = runBlocking { profils.tousLesProfils().first().map { it.pseudo } }
        // runBlocking returns the last expression, so this holds the second profile's id.
        val bruno = runBlocking { profils.creerProfil("Alice", "🦊"); profils.creerProfil("Bruno", "🐻") }

        regle.attendre("Changer de profil")
        regle.attendre("Alice")
        regle.cliquer("Bruno")
        regle.attendre("Partie solo")
        assertEquals(bruno, idActif())

        // Tapping the current profile's name on the menu opens the profile choices.
        regle.cliquer("Bruno")
        regle.cliquer("Créer un nouveau profil")
        regle.attendre("Nouveau profil")
        regle.onNode(hasSetTextAction()).performTextInput("Chloé")
        regle.cliquer("Créer le profil")
        regle.attendre("Partie solo")
        regle.attendre("Chloé")
        // Relies on the list ending with the newest profile, so its last id must be the one that
        // was just made active.
        assertEquals(runBlocking { profils.tousLesProfils().first().last().id }, idActif())

        regle.cliquer("Chloé")
        // The parent match picks the rename icon on that profile's row rather than on another row.
        regle.cliquer(hasContentDescription("Renommer") and hasParent(hasText("Chloé")))
        regle.onNode(hasSetTextAction() and hasAnyAncestor(isDialog())).performTextReplacement("Clara")
        regle.cliquer("Valider")
        regle.attendre("Clara")
        regle.cliquer(hasContentDescription("Supprimer") and hasParent(hasText("Alice")))
        // The dialog ancestor limits the click to the confirmation button.
        regle.cliquer(hasText("Supprimer") and hasAnyAncestor(isDialog()))
        regle.attendreAbsent("Alice")
        assertEquals(listOf("Bruno", "Clara"), pseudos())
    }
}
