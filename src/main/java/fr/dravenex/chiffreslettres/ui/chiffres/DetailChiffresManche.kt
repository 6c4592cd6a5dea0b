package fr.dravenex.chiffreslettres.ui.chiffres

/**
 * Récapitulatif d'une manche Chiffres.
 *
 * @property ecartCible écart entre la cible et le résultat, ou `null` s'il n'est pas connu.
 */
data class DetailChiffresManche(
    val cible: Int,
    val nombreOperations: Int,
    val maxEtapeIntermediaire: Int?,
    val dureeSecondesEcoulees: Int?,
    val tempsRestantSecondes: Int?,
    val ecartCible: Int?,
    val operateursUtilises: Int,
)
