/*
 * Checks the challenge rules without a database: DefiViewModel receives null where DefisJobTest
 * passes its recorder, so rounds are reported to it directly and only its state is inspected. The
 * tests cover when a short letters word still counts (motEstReussiDefiLettres), how SERIE,
 * SANS_FAUTE and CHRONO end, the chrono budget per level, and how DefiMotsMaxViewModel lowers its
 * length threshold and ends on time.
 */
package fr.dravenex.chiffreslettres.ui.defi

import androidx.test.core.app.ApplicationProvider
import fr.dravenex.chiffreslettres.data.ModeJeu
import fr.dravenex.chiffreslettres.data.TypeDefi
import fr.dravenex.chiffreslettres.data.alphabet.ConfigurationAlphabetProvider
import fr.dravenex.chiffreslettres.dictionary.DictionnaireIndex
import fr.dravenex.chiffreslettres.letters.NiveauLettres
import fr.dravenex.chiffreslettres.ui.avancer
import fr.dravenex.chiffreslettres.ui.chiffres.DetailChiffresManche
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReglesDefiTest {
    /**
     * Numbers details that differ only in the sixth argument n, the gap; 0 counts as an exact
     * round and 1 as a miss below.
     */
    private fun ecart(n: Int) = DetailChiffresManche(300, 2, 300, 20, null, n, 2)

    @Test
    fun unMotPlusCourtQueLeSeuilNePasseQueSiLeTirageNeDonnaitPasMieux() {
        val odile = NiveauLettres.ODILE
        // With a threshold of 4 at ODILE, "rate" meets it. "rat" is too short and passes only when
        // the best word of the draw, "art", was no longer; it fails when "rate" was possible or
        // when no best word is given.
        assertTrue(motEstReussiDefiLettres(odile, "rate", 4, "ratees"))
        assertTrue(motEstReussiDefiLettres(odile, "rat", 4, "art"))
        assertFalse(motEstReussiDefiLettres(odile, "rat", 4, "rate"))
        assertFalse(motEstReussiDefiLettres(odile, "rat", 4, null))
        // At EMILE a 7-letter word passes a threshold of 9 even with no best word.
        assertTrue(motEstReussiDefiLettres(NiveauLettres.EMILE, "abcdefg", 9, null))
    }

    @Test
    fun laSerieTolereLeMotCourtQueLeTiragePermettaitMaisPasLeSansFaute() {
        val serie = DefiViewModel(TypeDefi.SERIE, ModeJeu.LETTRES, "ODILE", 0, null)
        serie.mancheLettresTerminee("rat", "art")
        // The series tolerates "rat" because "art" was the best the draw allowed.
        assertEquals(Triple(1, true, false), serie.uiState.value.let { Triple(it.serie, it.derniereMancheReussie, it.termine) })
        serie.mancheSuivante()
        // The next round is number 2 and uses seed 2.
        assertEquals(2 to 2L, serie.uiState.value.let { it.numeroManche to it.graineManche })
        // No valid word (null) ends the series, which keeps the 1 already earned.
        serie.mancheLettresTerminee(null, "art")
        assertEquals(1 to true, serie.uiState.value.let { it.serie to it.termine })

        val sansFaute = DefiViewModel(TypeDefi.SANS_FAUTE, ModeJeu.LETTRES, "ODILE", 0, null)
        sansFaute.mancheLettresTerminee("rat", "art")
        // SANS_FAUTE refuses the same tolerated short word: the series stays at 0 and ends at
        // once.
        assertEquals(0 to true, sansFaute.uiState.value.let { it.serie to it.termine })

        val chiffres = DefiViewModel(TypeDefi.SERIE, ModeJeu.CHIFFRES, "NESTOR", 0, null)
        chiffres.mancheChiffresTerminee(ecart(1))
        // In numbers, a gap of 1 already ends a SERIE at 0.
        assertEquals(0 to true, chiffres.uiState.value.let { it.serie to it.termine })
    }

    @Test
    fun leChronoNeDecompteQueLeTempsDesManchesEtSArreteBudgetEpuise() {
        // Budgets follow the letters levels in declaration order, from 600 down to 360 in steps of
        // 60; budgetChronoSecondes takes the level name as a string.
        assertEquals(listOf(600, 540, 480, 420, 360), NiveauLettres.entries.map { budgetChronoSecondes(it.name) })
        val vm = DefiViewModel(TypeDefi.CHRONO, ModeJeu.CHIFFRES, "MATHIEU", 0, null)
        avancer(100)
        vm.mancheChiffresTerminee(ecart(3))
        avancer(500)
        // 260 s remain, so only the 100 s of the running round counted, out of MATHIEU's 360 s;
        // the 500 s after the round ended did not.
        assertEquals(Triple(260, 0, false), vm.uiState.value.let { Triple(it.tempsRestantSecondes, it.serie, it.termine) })
        vm.mancheSuivante()
        avancer(259)
        vm.mancheChiffresTerminee(ecart(0))
        vm.mancheSuivante()
        avancer(1)
        // 259 s more leave 1 s, the exact round makes the series 1, and the last second, spent in
        // the next round, empties the budget and ends the chrono.
        assertEquals(Triple(0, 1, true), vm.uiState.value.let { Triple(it.tempsRestantSecondes, it.serie, it.termine) })
    }

    @Test
    fun leSeuilDesMotsMaxSeRameneAuPlusLongMotEtLeTempsFinitLeDefi() {
        val conf = ConfigurationAlphabetProvider.charger(ApplicationProvider.getApplicationContext())
        // The last argument gives 60 s, after which the challenge ends with TEMPS_ECOULE.
        val vm = DefiMotsMaxViewModel(DictionnaireIndex("fr", listOf("ete", "et", "fiers")), conf, NiveauLettres.ODILE, 1, 60)
        vm.choisirNombreVoyelles(3)
        // "ete" is the longest dictionary word the draw allows, so the effective threshold drops
        // to its length, 3, and the shorter "et" is left out.
        assertEquals(3 to listOf("ete"), vm.uiState.value.let { it.seuilEffectif to it.motsPossibles })
        avancer(60)
        assertEquals(RaisonFinDefiMotsMax.TEMPS_ECOULE, vm.uiState.value.raisonFin)
    }
}
