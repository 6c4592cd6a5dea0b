package fr.dravenex.chiffreslettres.numbers

import kotlin.math.abs

/** Recherche exhaustive du compte. */
object Solveur {
    /**
     * Un calcul sur [plaques] (chacune au plus une fois) avec les [operations] données : le compte
     * exact s'il existe, sinon le plus proche de [cible] ; à égalité, celui qui a le moins
     * d'opérations. `null` sans plaque.
     */
    fun resoudre(
        plaques: List<Int>,
        cible: Int,
        operations: Collection<Operation> = Operation.entries,
    ): Expression? {
        val depart: List<Expression> = plaques.map { Expression.Nombre(it) }
        // If a plate already equals the target, the search below is skipped.
        var meilleure = depart.minByOrNull { abs(it.resultat - cible) } ?: return null
        // Valeurs déjà explorées à cette profondeur : d'autres chemins y mènent sans rien apporter.
        val vues = HashSet<List<Int>>()

        // Profondeur limitée à `restantes` opérations ; vrai dès que le compte est exact.
        fun chercher(calculs: List<Expression>, restantes: Int): Boolean {
            // The key is the sorted results, so permutations of the same values match. Small lists
            // skip the check; they are cheap to explore.
            if (calculs.size > 3 && !vues.add(calculs.map { it.resultat }.sorted())) return false
            for (i in calculs.indices) for (j in calculs.indices) {
                if (i == j) continue
                val a = calculs[i]
                val b = calculs[j]
                for (op in operations) {
                    // Commutatives : un seul ordre ; × 1 et ÷ 1 n'apportent rien.
                    if ((op == Operation.PLUS || op == Operation.FOIS) && i > j) continue
                    if ((op == Operation.FOIS || op == Operation.DIVISE) && (a.resultat == 1 || b.resultat == 1)) continue
                    val e = Expression.combiner(a, op, b) ?: continue
                    // Strict comparison keeps the earlier, shallower result on ties, giving the
                    // fewest operations.
                    if (abs(e.resultat - cible) < abs(meilleure.resultat - cible)) {
                        meilleure = e
                        if (e.resultat == cible) return true
                    }
                    // Two values combine into one, leaving nothing to recurse on.
                    if (restantes == 1 || calculs.size == 2) continue
                    val reste = calculs.filterIndexed { k, _ -> k != i && k != j } + e
                    if (chercher(reste, restantes - 1)) return true
                }
            }
            return false
        }

        if (meilleure.resultat != cible) {
            // Depths grow from 1 to n−1, so the first exact count found uses the fewest
            // operations. vues is cleared because a state seen with fewer operations left must be
            // explored again.
            for (n in 1 until plaques.size) {
                vues.clear()
                if (chercher(depart, n)) break
            }
        }
        return meilleure
    }
}
