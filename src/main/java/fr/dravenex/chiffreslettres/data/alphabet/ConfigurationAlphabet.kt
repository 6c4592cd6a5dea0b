package fr.dravenex.chiffreslettres.data.alphabet

import java.text.Normalizer
import java.util.concurrent.ConcurrentHashMap

/**
 * Alphabet d'une langue (lettres en minuscules).
 *
 * @property poids poids de tirage de chaque lettre de l'alphabet.
 * @property voyelles voyelles du tirage ; les autres lettres sont les consonnes.
 * @property valeurs barème : valeur de chaque lettre.
 * @property majusculesAdmises `true` quand une majuscule initiale marque aussi les noms communs
 *   (allemand) ; sinon un mot à majuscule est un nom propre, écarté du dictionnaire.
 */
data class AlphabetLangue(
    val poids: Map<Char, Int>,
    val voyelles: Set<Char>,
    val valeurs: Map<Char, Int>,
    val majusculesAdmises: Boolean,
) {
    /**
     * Recomputed on every access.
     */
    val consonnes: Set<Char> get() = poids.keys - voyelles

    /**
     * [mot] en minuscules écrit avec les seules lettres de l'alphabet : une lettre hors de
     * l'alphabet perd ses accents (é → e, ä → a ; ñ reste si l'alphabet l'a), œ, æ et ß se
     * développent ; `null` s'il reste un autre signe.
     */
    fun plier(mot: String): String? {
        val plie = StringBuilder(mot.length)
        for (c in mot.lowercase()) {
            if (c in poids) {
                plie.append(c)
                continue
            }
            // The result is cached per character, and a refusal is cached as "". For example, with
            // an alphabet without 'é', NFD gives 'e' plus a combining accent; the accent is
            // dropped and 'é' folds to "e".
            val base = plis.getOrPut(c) {
                (LIGATURES[c] ?: Normalizer.normalize(c.toString(), Normalizer.Form.NFD)
                    .filter { Character.getType(it) != Character.NON_SPACING_MARK.toInt() })
                    .takeIf { it.all { l -> l in poids } }.orEmpty()
            }
            // One refused sign refuses the whole word.
            if (base.isEmpty()) return null
            plie.append(base)
        }
        return plie.toString()
    }

    /** Pliage déjà calculé des signes hors de l'alphabet ("" : signe refusé). */
    private val plis = ConcurrentHashMap<Char, String>()

    private companion object {
        val LIGATURES = mapOf('œ' to "oe", 'æ' to "ae", 'ß' to "ss")
    }
}

/** Alphabets par code de langue (`fr`, `en`, `es`, `de`). */
class ConfigurationAlphabet(val langues: Map<String, AlphabetLangue>) {
    /** Alphabet de [langue] (code, ou locale comme `fr_FR`), celui du français à défaut. */
    fun pour(langue: String): AlphabetLangue = langues[code(langue)] ?: langues.getValue("fr")

    /** Code de langue connu pour [langue], `fr` à défaut. */
    fun code(langue: String): String = langue.take(2).lowercase().takeIf { it in langues } ?: "fr"
}
