package fr.dravenex.chiffreslettres.data

/** Tirage d'un défi quotidien : mode de jeu, type de défi et objectif à atteindre. */
data class TirageDefiQuotidien(
    val mode: ModeJeu,
    val type: TypeDefi,
    val objectif: Int
)
