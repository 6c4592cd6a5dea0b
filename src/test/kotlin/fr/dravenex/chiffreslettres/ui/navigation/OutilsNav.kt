package fr.dravenex.chiffreslettres.ui.navigation

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import fr.dravenex.chiffreslettres.data.ProfilRepository
import fr.dravenex.chiffreslettres.data.dictionary.DictionnaireProvider
import fr.dravenex.chiffreslettres.data.langueParDefautSysteme
import fr.dravenex.chiffreslettres.ui.RegleApp
import fr.dravenex.chiffreslettres.ui.attendre
import fr.dravenex.chiffreslettres.ui.base
import fr.dravenex.chiffreslettres.ui.cliquer
import kotlinx.coroutines.runBlocking

/** Profil « Alice » seul : l'application ouvre le menu ; renvoie son id. */
fun RegleApp.ouvrirMenu(): Long {
    // The profile is created after launch, so the test waits for the menu before returning.
    val id = runBlocking { ProfilRepository(base.profilDao()).creerProfil("Alice", "🦊") }
    attendre("Partie solo")
    return id
}

/**
 * Manche de lettres au niveau Émile (un point par lettre) : trois voyelles si [voyelles], puis l'un
 * des plus longs mots du tirage si [jouerMot], sinon aucun ; renvoie le mot joué.
 */
fun RegleApp.mancheLettres(jouerMot: Boolean, voyelles: Boolean = true): String {
    if (voyelles) cliquer(hasText("3") and hasClickAction())
    attendre("Valider")
    val mot = if (!jouerMot) "" else {
        // Letter tiles are the enabled clickable nodes whose text is a single letter. This
        // excludes the "3" and Validate buttons.
        val lettres = onAllNodes(hasClickAction() and isEnabled()).fetchSemanticsNodes().mapNotNull {
            it.config.getOrNull(SemanticsProperties.Text)?.singleOrNull()?.text?.singleOrNull()?.takeIf(Char::isLetter)
        }
        // The app's own dictionary for the system language is used. first() throws if the draw
        // gives no word.
        runBlocking { DictionnaireProvider.obtenir(activity, langueParDefautSysteme()) }.plusLongsMots(lettres).first()
    }
    for (c in mot) {
        // Tiles show uppercase letters. Only enabled tiles match, so a repeated letter takes a
        // tile not used yet, once idle has disabled the last one.
        cliquer(hasText(c.uppercase()) and hasClickAction() and isEnabled())
        waitForIdle()
    }
    cliquer("Valider")
    // At Émile the score equals the word length, so a round with no word shows 0.
    attendre("Score obtenu : ${mot.length}")
    return mot
}
