package fr.dravenex.chiffreslettres.ui.chiffres

/**
 * État des jetons disponibles, avec la liste des descriptions
 * des opérations déjà effectuées.
 */
internal data class Etape(
    val jetons: List<Jeton>,
    val operationsEffectuees: List<String>,
)
