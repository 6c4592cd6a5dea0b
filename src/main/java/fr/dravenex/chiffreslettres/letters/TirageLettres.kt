package fr.dravenex.chiffreslettres.letters

import fr.dravenex.chiffreslettres.data.alphabet.AlphabetLangue
import kotlin.random.Random

/** Tirage des lettres d'une manche. */
object TirageLettres {
    /**
     * [nombreLettres] lettres (minuscules) dont [nombreVoyelles] voyelles, chacune tirée selon les
     * poids de [alphabet], dans un ordre mêlé ; même graine, même tirage.
     */
    fun tirer(alphabet: AlphabetLangue, nombreLettres: Int, nombreVoyelles: Int, seed: Long): List<Char> {
        val random = Random(seed)
        fun tirerParmi(lettres: Set<Char>): Char {
            // Sorted so that the same seed gives the same letters whatever the set's iteration
            // order.
            val triees = lettres.sorted()
            var r = random.nextInt(triees.sumOf { alphabet.poids.getValue(it) })
            // Walks cumulative weights. For example, with a=2 and e=1, r is in 0..2: r=0 or r=1
            // gives a, and r=2 gives e.
            return triees.first { r -= alphabet.poids.getValue(it); r < 0 }
        }
        // Keeps the vowel count between 0 and nombreLettres, so the consonant count is never
        // negative.
        val voyelles = nombreVoyelles.coerceIn(0, nombreLettres)
        return (List(voyelles) { tirerParmi(alphabet.voyelles) } +
            List(nombreLettres - voyelles) { tirerParmi(alphabet.consonnes) }).shuffled(random)
    }
}
