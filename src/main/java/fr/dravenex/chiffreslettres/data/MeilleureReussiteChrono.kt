package fr.dravenex.chiffreslettres.data

/** Meilleure réussite au défi chrono pour un mode et un niveau. */
data class MeilleureReussiteChrono(val mode: ModeJeu, val niveauCode: String, val meilleur: Int)
