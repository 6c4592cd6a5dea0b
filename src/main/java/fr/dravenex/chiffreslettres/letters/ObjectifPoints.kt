package fr.dravenex.chiffreslettres.letters

/** Un objectif de points à atteindre avec un mot. */
data class ObjectifPoints(val points: Int, val atteint: Boolean = false)
