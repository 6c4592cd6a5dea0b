package fr.dravenex.chiffreslettres.data

/** Meilleur score + date en solo. */
data class MeilleurePartieSolo(
    val score: Int,
    val date: Long
)
