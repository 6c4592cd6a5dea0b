package fr.dravenex.chiffreslettres.ui.partieduo

/** Décompte des points en duo : chacun marque ses points, ou seul le meilleur de la manche marque. */
enum class ModeScoreDuo { DUO, CONFRONTATION }
