package fr.dravenex.chiffreslettres.data

/** Ligne de classement des défis (série). */
data class LigneClassementDefi(
    val profilId: Long,
    val pseudo: String,
    val avatar: String,
    val serie: Int,
    val date: Long
)
