package fr.dravenex.chiffreslettres.numbers

import kotlin.random.Random

/** Plaques et compte à trouver d'une manche de chiffres. */
data class TirageChiffres(val plaques: List<Int>, val cible: Int) {
    companion object {
        /** Les 24 plaques : 1 à 10 en double, puis 25, 50, 75 et 100. */
        private val PLAQUES = (1..10).flatMap { listOf(it, it) } + listOf(25, 50, 75, 100)

        /** Six plaques distinctes du jeu et une cible dans [Niveau.cibles] ; même graine, même tirage. */
        fun tirer(niveau: Niveau, seed: Long): TirageChiffres {
            val random = Random(seed)
            // The shuffle and the target draw share one Random, so their order matters for
            // reproducing a draw. The six plates are distinct cards, but values can repeat (two
            // 5s).
            return TirageChiffres(PLAQUES.shuffled(random).take(6), niveau.cibles.random(random))
        }
    }
}
