/*
 * Parses alphabet.json once and keeps the resulting ConfigurationAlphabet in this object for the
 * life of the process. charger is synchronized, so concurrent first calls still read the asset
 * only once.
 */
package fr.dravenex.chiffreslettres.data.alphabet

import android.content.Context
import org.json.JSONObject

/**
 * Lit `assets/alphabet.json` : par code de langue, `voyelles`, `majusculesAdmises` et `lettres`
 * (lettre → [poids de tirage, valeur]).
 */
object ConfigurationAlphabetProvider {
    private var configuration: ConfigurationAlphabet? = null

    @Synchronized
    fun charger(context: Context): ConfigurationAlphabet = configuration ?: lire(context).also { configuration = it }

    private fun lire(context: Context): ConfigurationAlphabet {
        val racine = JSONObject(context.assets.open("alphabet.json").bufferedReader().use { it.readText() })
        return ConfigurationAlphabet(racine.keys().asSequence().associateWith { code ->
            val langue = racine.getJSONObject(code)
            val lettres = langue.getJSONObject("lettres")
            // Column 0 of each letter's array gives its draw weight and column 1 its score, keyed
            // by the first character of the JSON key: a key "e" with [15, 1] gives poids 'e' → 15
            // and valeurs 'e' → 1.
            fun colonne(i: Int) = lettres.keys().asSequence().associate { it[0] to lettres.getJSONArray(it).getInt(i) }
            AlphabetLangue(
                poids = colonne(0),
                voyelles = langue.getString("voyelles").toSet(),
                valeurs = colonne(1),
                majusculesAdmises = langue.optBoolean("majusculesAdmises"),
            )
        })
    }
}
