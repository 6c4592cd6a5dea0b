/*
 * Records one round of a session, placed by sessionId and ordre, with its mode, level code and
 * score; every other detail is nullable and defaults to null when not given.
 */
package fr.dravenex.chiffreslettres.data

/**
 * id defaults to 0 when it is not passed in.
 */
data class MancheEntity(
    val id: Long = 0,
    val sessionId: Long,
    val ordre: Int,
    val mode: ModeJeu,
    val niveauCode: String,
    val score: Int,
    val motJoue: String? = null,
    val longueurMotInvalide: Int? = null,
    val meilleurMotTirageJoue: Boolean? = null,
    val motUniqueTirageJoue: Boolean? = null,
    val cibleChiffres: Int? = null,
    val nombreOperationsChiffres: Int? = null,
    val maxEtapeIntermediaireChiffres: Int? = null,
    val dureeSecondesManche: Int? = null,
    val tempsRestantSecondesValidation: Int? = null,
    val ecartCibleChiffres: Int? = null,
    val operateursUtilisesChiffres: Int? = null
)
