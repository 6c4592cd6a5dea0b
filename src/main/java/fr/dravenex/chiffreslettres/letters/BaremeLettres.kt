package fr.dravenex.chiffreslettres.letters

/** Valeur des lettres selon le barème d'une langue (clés en minuscules). */
object BaremeLettres {
    /** Valeur de [c] dans [bareme], 0 pour une lettre absente. */
    fun valeurLettre(c: Char, bareme: Map<Char, Int>): Int = bareme[c.lowercaseChar()] ?: 0

    /**
     * Letters missing from the scale add 0.
     */
    fun scoreMot(mot: String, bareme: Map<Char, Int>): Int = mot.sumOf { valeurLettre(it, bareme) }
}
