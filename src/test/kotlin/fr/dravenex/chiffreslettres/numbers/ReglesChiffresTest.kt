/*
 * Checks the numbers game's rules on plain code, with no Android runtime: the result or refusal of
 * each Operation.appliquer, how each Niveau turns a gap into points, that TirageChiffres.tirer
 * depends only on level and seed, and that Solveur.resoudre gets as close as possible. The solver
 * check compares its gap with an exhaustive search (atteignables) and walks the returned
 * Expression tree with feuilles, so both the closeness and the legality of every step are tested.
 */
package fr.dravenex.chiffreslettres.numbers

import fr.dravenex.chiffreslettres.numbers.Operation.DIVISE
import fr.dravenex.chiffreslettres.numbers.Operation.FOIS
import fr.dravenex.chiffreslettres.numbers.Operation.MOINS
import fr.dravenex.chiffreslettres.numbers.Operation.PLUS
import kotlin.math.abs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ReglesChiffresTest {
    @Test
    fun lesOperationsNeDonnentQueDesEntiersStrictementPositifs() {
        // Each entry is (operation, (a, b)), and the expected list below follows the same order. A
        // null marks a refused step: 3 − 3 gives zero, 3 − 7 is negative, 7 ÷ 2 and 3 ÷ 6 are not
        // whole, and 5 ÷ 0 has no result.
        val cas = listOf(PLUS to (3 to 4), MOINS to (7 to 3), MOINS to (3 to 3), MOINS to (3 to 7), FOIS to (6 to 7),
            DIVISE to (42 to 6), DIVISE to (7 to 2), DIVISE to (3 to 6), DIVISE to (5 to 0))
        assertEquals(listOf(7, 4, null, null, 42, 7, null, null, null), cas.map { (op, ab) -> op.appliquer(ab.first, ab.second) })
    }

    @Test
    fun lesPointsDependentDeLEcartEtDuNiveau() {
        // The gaps sit on both sides of each step of the scale: 0, then 1 and 5, then 6 and 10,
        // then 11.
        val ecarts = listOf(0, 1, 5, 6, 10, 11)
        for (niveau in Niveau.entries) {
            // Levels declared before MONIQUE, compared in enum order, get the gentler scale. For
            // example, a gap of 6 scores 5 there but 0 from MONIQUE on.
            val attendus = if (niveau < Niveau.MONIQUE) listOf(10, 7, 7, 5, 5, 0) else listOf(10, 5, 5, 0, 0, 0)
            // The level name is the assertion message, so a failure names the level.
            assertEquals(niveau.name, attendus, ecarts.map(niveau::score))
        }
    }

    @Test
    fun leTirageDependDeLaSeuleGraine() {
        // Full plate set: two of each of 1 to 10 and one each of 25, 50, 75 and 100, 24 plates in
        // all.
        val jeu = (1..10).flatMap { listOf(it, it) } + listOf(25, 50, 75, 100)
        // Each level is drawn for seeds 0 to 20, and each draw is repeated to prove it is
        // reproducible.
        for (niveau in Niveau.entries) for (graine in 0L..20L) {
            val tirage = TirageChiffres.tirer(niveau, graine)
            assertEquals(tirage, TirageChiffres.tirer(niveau, graine))
            assertEquals(6, tirage.plaques.size)
            // Counts each value in the draw; no value may appear more often than in the set, so at
            // most two 7s and one 100.
            assertTrue(tirage.plaques.groupingBy { it }.eachCount().all { (p, n) -> n <= jeu.count { it == p } })
            assertTrue(tirage.cible in niveau.cibles)
        }
    }

    /** Plaques employées par [e], chacune une fois par feuille ; vérifie au passage que chaque étape est permise. */
    private fun feuilles(e: Expression, operations: Set<Operation>): List<Int> = when (e) {
        is Expression.Nombre -> listOf(e.resultat)
        is Expression.Calcul -> {
            assertTrue(e.operation in operations)
            // Recomputes the step from its operands' results, so a node whose stored result
            // disagrees with its operation fails.
            assertEquals(e.operation.appliquer(e.gauche.resultat, e.droite.resultat), e.resultat)
            assertTrue(e.resultat > 0)
            // Leaves are gathered left before right, one per plate used; the caller removes them
            // one by one from a copy of the plates.
            feuilles(e.gauche, operations) + feuilles(e.droite, operations)
        }
    }

    /**
     * Builds every value reachable from valeurs, including the values themselves, by replacing an
     * ordered pair with its result. vus caches the result per sorted list, so permutations of the
     * same values are explored only once.
     */
    private fun atteignables(valeurs: List<Int>, ops: Set<Operation>, vus: MutableMap<List<Int>, Set<Int>>): Set<Int> =
        vus.getOrPut(valeurs.sorted()) {
            val r = valeurs.toHashSet()
            // Both orders (i, j) and (j, i) are tried because subtraction and division are not
            // symmetric.
            for (i in valeurs.indices) for (j in valeurs.indices) if (i != j) for (op in ops) {
                val v = op.appliquer(valeurs[i], valeurs[j]) ?: continue
                // Recurses on the unused values plus the new one; the list shrinks by one each
                // step, so the depth stays below the plate count.
                r += atteignables(valeurs.filterIndexed { k, _ -> k != i && k != j } + v, ops, vus)
            }
            r
        }

    @Test
    fun leSolveurDonneLeCompteExactOuLePlusProcheParDesEtapesPermises() {
        // Only the first five plates go to the solver and to the exhaustive search, which keeps
        // the search to five values.
        for (niveau in listOf(Niveau.EMILE, Niveau.ODILE, Niveau.NESTOR)) for (graine in 0L..7L) {
            val tirage = TirageChiffres.tirer(niveau, graine)
            val plaques = tirage.plaques.take(5)
            val solution = Solveur.resoudre(plaques, tirage.cible, niveau.operations)!!
            val reste = plaques.toMutableList()
            // remove returns false for a leaf that is not among the remaining plates, so a tree
            // that reuses a plate or uses an undrawn number fails.
            assertTrue(feuilles(solution, niveau.operations).all { reste.remove(it) })
            // Only the distance to the target must match the exhaustive best, not the value
            // itself, since two values can tie.
            val meilleur = atteignables(plaques, niveau.operations, HashMap()).minOf { abs(it - tirage.cible) }
            assertEquals("$niveau $plaques → ${tirage.cible}", meilleur, abs(solution.resultat - tirage.cible))
        }
        // With 2, 3 and only + and −, the target 7 is out of reach. 5 (2 + 3) is closest at a gap
        // of 2, ahead of 3 at 4 and 1 at 6.
        assertEquals(5, Solveur.resoudre(listOf(2, 3), 7, setOf(PLUS, MOINS))!!.resultat)
        // 400 takes two steps, for example (75 + 25) × 4, and the solver's answer must use no more
        // than that.
        assertEquals(2, Solveur.resoudre(listOf(75, 25, 4, 1), 400)!!.etapes().size)
        // À écart égal (47), la plaque seule passe avant 100 − 3.
        assertEquals(Expression.Nombre(3), Solveur.resoudre(listOf(100, 3), 50))
    }
}
