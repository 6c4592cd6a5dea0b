package fr.dravenex.chiffreslettres.dictionary

import java.text.Collator
import java.util.Locale

/**
 * Mots d'une langue (minuscules, écrits avec les lettres de son alphabet), rangés par lettres
 * triées pour retrouver d'un coup ceux qu'un tirage permet de former.
 *
 * @property langue code de la langue (`fr`, `en`, `es`, `de`).
 */
class DictionnaireIndex(val langue: String, mots: Iterable<String>) {
    /**
     * Words with the same sorted letters share a key. For example, "chien" and "niche" both map to
     * "cehin".
     */
    private val parSignature: Map<String, List<String>> = mots.groupBy(::signature)

    /** `true` si [mot] est un mot du dictionnaire. */
    fun contient(mot: String): Boolean = mot.lowercase().let { parSignature[signature(it)]?.contains(it) == true }

    /** `true` si [mot] s'écrit avec [lettres], chacune au plus une fois. */
    fun peutFormer(mot: String, lettres: List<Char>): Boolean {
        val reste = lettres.map { it.lowercaseChar() }.toMutableList()
        // remove takes out a single occurrence, so a doubled letter in the word needs two copies
        // in the draw.
        return mot.lowercase().all { reste.remove(it) }
    }

    /**
     * Les mots du dictionnaire formés avec [lettres] (chacune au plus une fois), d'au moins
     * [longueurMinimale] lettres : les plus longs d'abord, puis par ordre alphabétique.
     */
    fun motsPossibles(lettres: List<Char>, longueurMinimale: Int = 1): List<String> {
        val tirage = lettres.map { it.lowercaseChar() }
        val signatures = HashSet<String>()
        // Every non-empty subset of draw positions is tried: 2^n − 1 masks, so 1023 for 10
        // letters. Repeated letters give the same signature, and the set keeps it once. The Int
        // shift limits the draw to 31 letters.
        for (masque in 1 until (1 shl tirage.size)) {
            if (Integer.bitCount(masque) < longueurMinimale) continue
            signatures += signature(tirage.filterIndexed { i, _ -> masque shr i and 1 == 1 }.joinToString(""))
        }
        return signatures.flatMap { parSignature[it].orEmpty() }
            .sortedWith(compareByDescending(String::length).then(comparateurAlphabetiqueFrancais()))
    }

    /** Les mots de [lettres] de la plus grande longueur possible (vide si aucun). */
    fun plusLongsMots(lettres: List<Char>): List<String> {
        val mots = motsPossibles(lettres)
        // first() is only reached when mots is non-empty, because filter calls nothing on an empty
        // list.
        return mots.filter { it.length == mots.first().length }
    }

    /** Les dix meilleurs mots de [lettres] selon [score] ; à égalité, les plus longs puis l'ordre alphabétique. */
    fun dixMeilleursMots(lettres: List<Char>, score: (String) -> Int = String::length): List<String> =
        motsPossibles(lettres).sortedByDescending(score).take(10)

    companion object {
        /** Ordre alphabétique du français (accents secondaires). */
        fun comparateurAlphabetiqueFrancais(): Comparator<String> {
            val collator = Collator.getInstance(Locale.FRENCH)
            return Comparator { a, b -> collator.compare(a, b) }
        }

        // Letters are sorted by char code; an anagram gives the same signature.
        private fun signature(mot: String) = String(mot.toCharArray().apply { sort() })
    }
}
