package fr.dravenex.chiffreslettres.numbers

import fr.dravenex.chiffreslettres.numbers.Operation.FOIS
import fr.dravenex.chiffreslettres.numbers.Operation.MOINS
import fr.dravenex.chiffreslettres.numbers.Operation.PLUS

/**
 * Niveaux du jeu, du plus facile au plus difficile ; le code enregistré est le `name`.
 *
 * @property operations opérations permises dans une manche de chiffres.
 * @property cibles intervalle du compte à trouver.
 * @property dureeSecondes temps d'une manche de chiffres.
 */
enum class Niveau(val operations: Set<Operation>, val cibles: IntRange, val dureeSecondes: Int) {
    EMILE(setOf(PLUS, MOINS), 10..99, 150),
    ODILE(setOf(PLUS, MOINS, FOIS), 100..499, 120),
    NESTOR(Operation.entries.toSet(), 100..999, 90),
    MONIQUE(Operation.entries.toSet(), 100..999, 75),
    MATHIEU(Operation.entries.toSet(), 100..999, 60);

    /**
     * Points d'un compte à [ecart] du meilleur compte possible (0 : la cible, ou le plus proche
     * que le solveur atteint quand elle est hors de portée). Émile à Nestor : 10 points, 7 jusqu'à
     * 5 d'écart, 5 jusqu'à 10. Monique et Mathieu : 10 points, 5 jusqu'à 5 d'écart. Sinon 0.
     */
    fun score(ecart: Int): Int = when {
        // A negative gap also earns the full 10 points.
        ecart <= 0 -> 10
        // Compares declaration order, so reordering or inserting a level changes which scale
        // applies. Example: a gap of 7 gives 5 at NESTOR, 0 at MONIQUE.
        this < MONIQUE -> if (ecart <= 5) 7 else if (ecart <= 10) 5 else 0
        else -> if (ecart <= 5) 5 else 0
    }
}
