package fr.dravenex.chiffreslettres.ui.partieduo

import fr.dravenex.chiffreslettres.data.ResultatManche
import fr.dravenex.chiffreslettres.numbers.Expression

/**
 * Résultat d'une manche en mode duel : il contient le [ResultatManche] de base et
 * des champs de détail propres au mode duo.
 */
data class ResultatDuoManche(
    val resultat: ResultatManche,
    val ecartCible: Int? = null,
    val detail: String = "",
    val dixMeilleursMots: List<String> = emptyList(),
    val solutionPossible: Expression? = null,
)
