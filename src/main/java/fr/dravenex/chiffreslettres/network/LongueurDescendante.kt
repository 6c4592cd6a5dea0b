package fr.dravenex.chiffreslettres.network

/** Ordre décroissant par longueur de mot. */
internal class LongueurDescendante : Comparator<String> {
    /**
     * Comparing b to a puts longer words first; equal lengths return 0, so a stable sort keeps
     * their order.
     */
    override fun compare(a: String, b: String): Int =
        compareValues(b.length, a.length)
}
