/*
 * Holds the read-only state of one letters round: drawn letters, typed word and used positions,
 * remaining time, and end-of-round results.
 */
package fr.dravenex.chiffreslettres.ui.lettres

import fr.dravenex.chiffreslettres.letters.NiveauLettres

/**
 * Only niveau, nombreLettres and tempsRestantSecondes lack defaults, so each construction must
 * pass them, with null allowed for the time.
 */
data class LettresRoundUiState(
    val niveau: NiveauLettres,
    val nombreLettres: Int,
    val lettresTirees: List<Char> = emptyList(),
    val tirageTermine: Boolean = false,
    val indicesUtilises: List<Int> = emptyList(),
    val motSaisi: String = "",
    val tempsRestantSecondes: Int?,
    val termine: Boolean = false,
    val meilleurMot: String? = null,
    val meilleurMotUnique: Boolean = false,
    val dixMeilleursMots: List<String> = emptyList(),
    val motJoueurValide: Boolean? = null,
    val scoreObtenu: Int? = null,
    val nombreVoyellesChoisi: Int? = null,
    val dureeSecondesEcoulees: Int? = null,
)
