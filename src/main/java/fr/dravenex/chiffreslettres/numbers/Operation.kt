package fr.dravenex.chiffreslettres.numbers

/** Opération du compte ; ses résultats restent des entiers strictement positifs. */
enum class Operation(val symbole: String) {
    PLUS("+"),
    MOINS("−"),
    FOIS("×"),
    DIVISE("÷");

    /** `a op b`, ou `null` si le résultat n'est pas un entier strictement positif (différence nulle ou négative, division non exacte). */
    fun appliquer(a: Int, b: Int): Int? = when (this) {
        PLUS -> a + b
        // Zero is refused as well as negative values, keeping results strictly positive.
        MOINS -> (a - b).takeIf { it > 0 }
        FOIS -> a * b
        // The zero check comes first so the modulo never divides by zero. Example: 12 ÷ 5 gives
        // null.
        DIVISE -> if (b != 0 && a % b == 0) a / b else null
    }
}
