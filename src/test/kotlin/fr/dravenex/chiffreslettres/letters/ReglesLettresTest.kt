/*
 * Tests the letters rules with the alphabet configuration loaded from the app context. It covers
 * per-level word scoring and letter values, word lookup and formation in DictionnaireIndex,
 * per-language folding of accents and ligatures, and the seeded letter draw.
 */
package fr.dravenex.chiffreslettres.letters

import androidx.test.core.app.ApplicationProvider
import fr.dravenex.chiffreslettres.data.alphabet.ConfigurationAlphabetProvider
import fr.dravenex.chiffreslettres.dictionary.DictionnaireIndex
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReglesLettresTest {
    /**
     * Loaded for each test instance; fr, the "fr_FR" alphabet, drives most checks.
     */
    private val conf = ConfigurationAlphabetProvider.charger(ApplicationProvider.getApplicationContext())
    private val fr = conf.pour("fr_FR")

    @Test
    fun lesPointsVontParLettreJusquANestorPuisSelonLeBareme() {
        // "kiwi" scores 4, one point per letter, on the first three levels. The last two levels
        // sum its values from fr.valeurs, giving 22.
        assertEquals(listOf(4, 4, 4, 22, 22), NiveauLettres.entries.map { it.score("kiwi", fr.valeurs) })
        // Letter values ignore case, and a character outside the alphabet is worth 0.
        assertEquals(listOf(10, 10, 0), listOf('K', 'k', '-').map { BaremeLettres.valeurLettre(it, fr.valeurs) })
    }

    @Test
    fun unMotSeFormeAvecLesLettresDuTirageEtSeTrouveDansLeDictionnaire() {
        val dico = DictionnaireIndex("fr", listOf("tara", "rat", "art", "ta", "tata", "arbre"))
        val tirage = "ratae".toList()
        assertTrue(dico.contient("RAT"))
        assertFalse(dico.contient("tra"))
        // peutFormer counts letters. "tara" uses both a's of the draw, "tata" needs two t's when
        // the draw has one, and "rate" has only one a.
        assertTrue(dico.peutFormer("tara", tirage))
        assertFalse(dico.peutFormer("tata", tirage))
        assertFalse(dico.peutFormer("tara", "rate".toList()))
        // Longest words come first, with "tara" ahead of "art" and "rat" ahead of "ta". "tata" and
        // "arbre" cannot be formed. With 3 as the second argument, the two-letter "ta" is dropped.
        assertEquals(listOf("tara", "art", "rat", "ta"), dico.motsPossibles(tirage))
        assertEquals(listOf("tara", "art", "rat"), dico.motsPossibles(tirage, 3))
        // Only the longest formable words are kept, and none gives an empty list.
        assertEquals(listOf("art", "rat"), dico.plusLongsMots("tar".toList()))
        // Ranked by the given function, highest first: "rat" 9, then "ta" 5. "tara" and "art" tie
        // at 1 and keep their motsPossibles order.
        assertEquals(listOf("rat", "ta", "tara", "art"), dico.dixMeilleursMots(tirage) { mapOf("rat" to 9, "ta" to 5)[it] ?: 1 })
        assertEquals(emptyList<String>(), dico.plusLongsMots("xyz".toList()))
    }

    @Test
    fun lePliageSuitLAlphabetDeChaqueLangue() {
        // French folding lowercases, strips accents and turns œ into oe. A word with an apostrophe
        // folds to null.
        assertEquals(listOf("eleve", "coeur", null), listOf("Élève", "cœur", "aujourd'hui").map(fr::plier))
        assertEquals("año", conf.pour("es").plier("Año"))
        // German folds ß to ss and ä to a. An unknown code resolves to the French configuration.
        assertEquals(listOf("strasse", "bar"), listOf("Straße", "Bär").map(conf.pour("de")::plier))
        assertEquals(conf.pour("fr"), conf.pour("xx"))
    }

    @Test
    fun leTirageDependDeLaGraineEtDonneLeNombreDeVoyellesChoisi() {
        // For each level and each vowel count from 0 to one past the letter count, the same seed
        // repeats the draw. The size equals the letter count, the vowel count is capped at that
        // size, and every letter has a weight.
        for (niveau in NiveauLettres.entries) for (voyelles in 0..niveau.nombreLettres + 1) {
            val tirage = TirageLettres.tirer(fr, niveau.nombreLettres, voyelles, 5)
            assertEquals(tirage, TirageLettres.tirer(fr, niveau.nombreLettres, voyelles, 5))
            assertEquals(niveau.nombreLettres, tirage.size)
            assertEquals(minOf(voyelles, niveau.nombreLettres), tirage.count { it in fr.voyelles })
            assertTrue(tirage.all { it in fr.poids })
        }
        // Different seeds give different draws of 10 letters with 4 vowels.
        assertNotEquals(TirageLettres.tirer(fr, 10, 4, 1), TirageLettres.tirer(fr, 10, 4, 2))
    }
}
