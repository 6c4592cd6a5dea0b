/*
 * Runs the real MainActivity under Robolectric and walks through a first launch. It waits up to a
 * minute for the welcome text, enters a name and creates the profile. It then waits up to thirty
 * seconds for the main menu and checks that the new name is displayed.
 */
package fr.dravenex.chiffreslettres

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Loading, first-profile creation, then the main menu. */
@RunWith(RobolectricTestRunner::class)
class DemarrageTest {
    @get:Rule val regle = createAndroidComposeRule<MainActivity>()

    @Test
    fun premierLancementCreeLeProfilPuisOuvreLeMenu() {
        regle.waitUntil(60_000) { regle.onAllNodes(hasText("Bienvenue !")).fetchSemanticsNodes().isNotEmpty() }
        // onNode requires exactly one editable node, so the test fails if the welcome screen shows
        // no text field or more than one.
        regle.onNode(hasSetTextAction()).performTextInput("Alice")
        regle.onNodeWithText("Créer le profil").performClick()
        regle.waitUntil(30_000) { regle.onAllNodes(hasText("Partie solo")).fetchSemanticsNodes().isNotEmpty() }
        regle.onNodeWithText("Alice").assertExists()
    }
}
