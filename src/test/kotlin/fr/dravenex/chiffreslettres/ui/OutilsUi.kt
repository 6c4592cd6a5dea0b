/*
 * Shared helpers for the Compose tests on MainActivity. RegleApp names the rule type, base opens
 * the app's database from the running activity, and attendre, cliquer and defiler wait for, click
 * or scroll to nodes found by text or matcher. Waits poll the semantics tree with waitUntil (60 s
 * for a node to appear, 30 s for it to vanish), so slow screens do not fail a test.
 * profilAvecPartie writes a profile and one saved game straight through the repositories, with no
 * UI involved.
 */
package fr.dravenex.chiffreslettres.ui

import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.test.ext.junit.rules.ActivityScenarioRule
import fr.dravenex.chiffreslettres.MainActivity
import fr.dravenex.chiffreslettres.data.AppDatabaseProvider
import fr.dravenex.chiffreslettres.data.HistoriqueRepository
import fr.dravenex.chiffreslettres.data.MancheEntity
import fr.dravenex.chiffreslettres.data.ModeJeu
import fr.dravenex.chiffreslettres.data.ProfilRepository
import fr.dravenex.chiffreslettres.data.SessionEntity
import fr.dravenex.chiffreslettres.data.TypePartie
import kotlinx.coroutines.runBlocking

typealias RegleApp = AndroidComposeTestRule<ActivityScenarioRule<MainActivity>, MainActivity>

val RegleApp.base get() = AppDatabaseProvider.obtenir(activity)

/**
 * onAllNodes(...).fetchSemanticsNodes returns an empty list instead of failing, which is what lets
 * the wait keep polling until a match shows.
 */
fun RegleApp.attendre(m: SemanticsMatcher) = waitUntil(60_000) { onAllNodes(m).fetchSemanticsNodes().isNotEmpty() }
fun RegleApp.attendre(texte: String) = attendre(hasText(texte))
fun RegleApp.attendreAbsent(texte: String) = waitUntil(30_000) { onAllNodes(hasText(texte)).fetchSemanticsNodes().isEmpty() }

/** Fait venir [texte] dans la liste paresseuse de l'écran. */
fun RegleApp.defiler(texte: String) {
    // Asks the first scrollable container to scroll until a node with this text is composed.
    // Lazy-list items outside the viewport do not exist until then, so attendre alone cannot find
    // them.
    onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasText(texte))
}

fun RegleApp.cliquer(m: SemanticsMatcher) {
    attendre(m)
    val noeud = onAllNodes(m).onFirst()
    // performScrollTo throws AssertionError when the node has no scrollable parent. Ignoring it
    // lets the same helper click nodes that sit outside any scrolling container.
    try { noeud.performScrollTo() } catch (_: AssertionError) {}
    noeud.performClick()
}
fun RegleApp.cliquer(texte: String) = cliquer(hasText(texte))

/** Profil « Alice », qui ouvre le menu, avec une partie solo au niveau Émile ; renvoie son id. */
fun RegleApp.profilAvecPartie(date: Long, score: Int = 14): Long = runBlocking {
    // creerProfil returns the new profile's id, which keys the session written next and is the
    // return value.
    val id = ProfilRepository(base.profilDao()).creerProfil("Alice", "🦊")
    HistoriqueRepository(base.historiqueDao()).enregistrerPartie(
        SessionEntity(profilId = id, date = date, type = TypePartie.SOLO, scoreTotal = score),
        listOf(MancheEntity(sessionId = 0, ordre = 1, mode = ModeJeu.LETTRES, niveauCode = "EMILE", score = score, motJoue = "CHAT")),
    )
    id
}
