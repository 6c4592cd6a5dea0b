package fr.dravenex.chiffreslettres.data

/** Meilleure valeur d'un type de défi dans un mode. */
data class MeilleureSerieDefi(val mode: ModeJeu, val meilleur: Int)
