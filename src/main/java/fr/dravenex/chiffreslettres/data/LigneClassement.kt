package fr.dravenex.chiffreslettres.data

/** Ligne de classement par score. */
data class LigneClassement(
    val profilId: Long,
    val pseudo: String,
    val avatar: String,
    val score: Int,
    val date: Long
)
