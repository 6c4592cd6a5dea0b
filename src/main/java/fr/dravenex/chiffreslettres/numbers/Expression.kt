package fr.dravenex.chiffreslettres.numbers

/** Un calcul sur les plaques : une plaque tirée, ou une opération sur deux calculs. */
sealed class Expression {
    /**
     * For a Calcul, fixed when combiner builds it; never recomputed from the operands.
     */
    abstract val resultat: Int

    data class Nombre(override val resultat: Int) : Expression()

    /** Obtenu par [combiner], qui garantit une opération permise. */
    data class Calcul(
        val gauche: Expression,
        val operation: Operation,
        val droite: Expression,
        override val resultat: Int,
    ) : Expression()

    /** Une ligne « a op b = r » par opération, dans l'ordre du calcul ; vide pour une plaque. */
    fun etapes(): List<String> = when (this) {
        is Nombre -> emptyList()
        is Calcul -> gauche.etapes() + droite.etapes() +
            "${gauche.resultat} ${operation.symbole} ${droite.resultat} = $resultat"
    }

    /** Le calcul sur une ligne, ex. `(75 + 25) × 4`. */
    fun texte(): String = when (this) {
        is Nombre -> resultat.toString()
        is Calcul -> "${gauche.operande()} ${operation.symbole} ${droite.operande()}"
    }

    /**
     * Every compound operand gets parentheses, even where not needed, e.g. `2 + (3 + 4)`. Plates
     * get none.
     */
    private fun operande() = if (this is Calcul) "(${texte()})" else texte()

    companion object {
        /** `a op b`, ou `null` si l'opération n'est pas permise (voir [Operation.appliquer]). */
        fun combiner(a: Expression, op: Operation, b: Expression): Expression? =
            op.appliquer(a.resultat, b.resultat)?.let { Calcul(a, op, b, it) }
    }
}
