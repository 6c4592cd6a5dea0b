/*
 * Plays whole letters and numbers rounds through their view models on fixed seeds, using the same
 * calls the screens make, and checks the final state. indicesDe turns a word into tile indices,
 * and calcul turns "a op b" into token and operator clicks. avancer moves the main looper's
 * virtual clock, so round timers expire without real waiting. These internal helpers are also used
 * by the tests in the defi package.
 */
package fr.dravenex.chiffreslettres.ui

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import fr.dravenex.chiffreslettres.data.alphabet.ConfigurationAlphabetProvider
import fr.dravenex.chiffreslettres.data.dictionary.DictionnaireProvider
import fr.dravenex.chiffreslettres.letters.NiveauLettres
import fr.dravenex.chiffreslettres.numbers.Niveau
import fr.dravenex.chiffreslettres.numbers.Operation
import fr.dravenex.chiffreslettres.numbers.Operation.DIVISE
import fr.dravenex.chiffreslettres.numbers.Operation.FOIS
import fr.dravenex.chiffreslettres.numbers.Operation.PLUS
import fr.dravenex.chiffreslettres.ui.chiffres.ChiffresRoundViewModel
import fr.dravenex.chiffreslettres.ui.lettres.LettresRoundViewModel
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Indices des tuiles de [lettres] qui écrivent [mot], chaque tuile une fois. */
internal fun indicesDe(lettres: List<Char>, mot: String): List<Int> {
    val pris = mutableListOf<Int>()
    // Picks, for each letter, the first matching tile not yet taken, so a repeated letter uses two
    // distinct tiles. first throws NoSuchElementException when the draw lacks the letter, for
    // example "ee" against a draw with a single e.
    for (c in mot) pris += lettres.indices.first { lettres[it] == c && it !in pris }
    return pris
}

/** Joue « [a] [op] [b] » sur les jetons de ces valeurs, comme les clics de l'écran. */
internal fun ChiffresRoundViewModel.calcul(a: Int, op: Operation, b: Int) {
    // Takes the first token with value v, so with two equal tokens the earlier one is used.
    fun jeton(v: Int) = uiState.value.jetons.first { it.expression.resultat == v }
    // Clicks a only when the first selected token does not already hold that value, so the same
    // selection is not clicked twice.
    if (uiState.value.premierSelectionne?.expression?.resultat != a) cliquerJeton(jeton(a))
    cliquerOperateur(op)
    cliquerJeton(jeton(b))
}

/**
 * Runs every main-looper task due within the given span of virtual time, which lets view-model
 * timers tick with no real sleep.
 */
internal fun avancer(secondes: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(secondes))

/** A letters round and a numbers round played to their end on a fixed seed. */
@RunWith(RobolectricTestRunner::class)
class ManchesJobTest {
    private val ctx: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun mancheDeLettresJoueePuisMotHorsDictionnaireRefuse() = runBlocking {
        val dico = DictionnaireProvider.obtenir(ctx, "fr")
        val conf = ConfigurationAlphabetProvider.charger(ctx)
        // Each call starts a fresh ODILE round on seed 42 with 3 vowels and enters mot by tile
        // clicks, so both rounds below share the same draw.
        fun manche(mot: String) = LettresRoundViewModel(dico, conf, NiveauLettres.ODILE, 42).apply {
            choisirNombreVoyelles(3)
            indicesDe(uiState.value.lettresTirees, mot).forEach(::cliquerLettre)
        }
        val vm = manche("pause")
        assertEquals("saspumhe".toList(), vm.uiState.value.lettresTirees)
        vm.valider()
        with(vm.uiState.value) {
            assertTrue(termine)
            // The valid five-letter word is accepted and scores 5.
            assertEquals(true to 5, motJoueurValide to scoreObtenu)
            // The round also reports its best word, of 7 letters, and a top-ten list that contains
            // "psaumes".
            assertEquals(7, meilleurMot!!.length)
            assertTrue("psaumes" in dixMeilleursMots)
        }
        assertTrue(dico.contient("ete"))

        // This word is entered but never validated, so only the clock ends the round: after 90
        // virtual seconds it counts as not valid and scores 0.
        val perdu = manche("spum")
        avancer(90)
        with(perdu.uiState.value) {
            assertTrue(termine)
            assertEquals(Triple(false, 0, 90), Triple(motJoueurValide, scoreObtenu, dureeSecondesEcoulees))
        }
    }

    @Test
    fun mancheDeChiffresAuCompteExactEtDivisionNonExacteRefusee() {
        val vm = ChiffresRoundViewModel(Niveau.NESTOR, 1)
        // NESTOR on seed 1 always gives target 683 and these six tokens, in this order.
        assertEquals(683 to listOf(2, 4, 8, 10, 25, 7), vm.uiState.value.let { it.cible to it.jetons.map { j -> j.expression.resultat } })
        vm.cliquerJeton(vm.uiState.value.jetons.first { it.expression.resultat == 25 })
        vm.cliquerOperateur(DIVISE)
        val avant = vm.uiState.value
        vm.cliquerJeton(vm.uiState.value.jetons.first { it.expression.resultat == 2 })
        // 25 ÷ 2 is not whole, so the click is refused and the state stays the very same object
        // (assertSame), not just an equal one.
        assertSame(avant, vm.uiState.value)
        vm.cliquerOperateur(DIVISE)

        vm.calcul(2, FOIS, 10)
        vm.annulerDerniereOperation()
        // Undoing the single step restores the tokens held before it and empties the list of
        // performed operations.
        assertEquals(avant.jetons to emptyList<String>(), vm.uiState.value.let { it.jetons to it.operationsEffectuees })
        vm.calcul(2, FOIS, 10)
        vm.calcul(7, PLUS, 20)
        vm.calcul(25, FOIS, 27)
        // These four steps reach 683 exactly and leave plate 4 unused.
        vm.calcul(675, PLUS, 8)
        vm.valider()
        with(vm.uiState.value) {
            assertEquals(listOf("2 × 10 = 20", "7 + 20 = 27", "25 × 27 = 675", "675 + 8 = 683"), operationsEffectuees)
            assertEquals(true to 10, termine to scoreObtenu)
            // The detail holds gap 0, 4 operations, a largest intermediate value of 683, and 2,
            // matching the two operator kinds used (× and +).
            assertEquals(listOf(0, 4, 683, 2), detailFinal.run { listOf(ecartCible, nombreOperations, maxEtapeIntermediaire, operateursUtilises) })
            assertEquals(683, solutionSolveur!!.resultat)
        }
    }

    @Test
    fun aLaFinDuTempsUnCompteImpossibleSeJugeSurLePlusProche() {
        val vm = ChiffresRoundViewModel(Niveau.EMILE, 4)
        assertEquals(65, vm.uiState.value.cible)
        vm.calcul(7, PLUS, 5)
        vm.calcul(12, PLUS, 3)
        vm.calcul(15, PLUS, 3)
        vm.calcul(18, PLUS, 4)
        avancer(150)
        with(vm.uiState.value) {
            assertEquals(Triple(true, 0, 23), Triple(termine, tempsRestantSecondes, solutionSolveur!!.resultat))
            // 7 + 5 + 3 + 3 + 4 builds 22, which is 43 from 65, yet the round scores 7. 22 is 1
            // away from the solver's best of 23, and in the points test a gap of 1 scores 7 on
            // levels before MONIQUE.
            assertEquals(43 to 7, detailFinal.ecartCible to scoreObtenu)
        }
    }
}
