package fr.dravenex.chiffreslettres.data.dictionary

import android.content.Context
import fr.dravenex.chiffreslettres.data.alphabet.AlphabetLangue
import fr.dravenex.chiffreslettres.data.alphabet.ConfigurationAlphabetProvider
import fr.dravenex.chiffreslettres.dictionary.DictionnaireIndex
import fr.dravenex.chiffreslettres.letters.NiveauLettres
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Dictionnaires lus dans `assets/dictionnaires/<code>.txt` (listes de Debian, UTF-8, un mot par
 * ligne, copiées par la construction) et gardés en mémoire par langue.
 */
object DictionnaireProvider {
    private val dictionnaires = mutableMapOf<String, DictionnaireIndex>()
    private val verrou = Mutex()

    /** Dictionnaire de [langue] (code ou locale ; le français à défaut). */
    suspend fun obtenir(context: Context, langue: String): DictionnaireIndex = verrou.withLock {
        val configuration = ConfigurationAlphabetProvider.charger(context)
        val code = configuration.code(langue)
        // The cache is keyed by the normalized code, so "fr_FR" and "fr" share one entry.
        dictionnaires.getOrPut(code) {
            withContext(Dispatchers.IO) { lire(context, code, configuration.pour(code)) }
        }
    }

    /**
     * Garde les mots simples de 2 lettres jusqu'au plus grand tirage, pliés selon [alphabet] :
     * écarte les entrées avec apostrophe, trait d'union ou autre signe, les sigles, les noms
     * propres (majuscule initiale, sauf langue où elle marque aussi les noms communs) et celles
     * qui gardent une lettre hors de l'alphabet.
     */
    private fun lire(context: Context, code: String, alphabet: AlphabetLangue): DictionnaireIndex {
        // The longest draw over all levels: 10 with the current levels.
        val longueurMax = NiveauLettres.entries.maxOf { it.nombreLettres }
        val mots = HashSet<String>()
        context.assets.open("dictionnaires/$code.txt").bufferedReader(Charsets.UTF_8).useLines { lignes ->
            for (ligne in lignes) {
                val entree = ligne.trim()
                // Le pliage n'accourcit aucun mot : un mot trop long le reste.
                if (entree.length !in 2..longueurMax || !entree.all { it.isLetter() }) continue
                // An uppercase letter after the first one marks an acronym.
                if (entree.drop(1).any { it.isUpperCase() }) continue
                if (entree[0].isUpperCase() && !alphabet.majusculesAdmises) continue
                val mot = alphabet.plier(entree) ?: continue
                // Checked again because folding can lengthen a word: œ, æ and ß each become two
                // letters.
                if (mot.length in 2..longueurMax) mots += mot
            }
        }
        return DictionnaireIndex(code, mots)
    }
}
