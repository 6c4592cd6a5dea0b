/*
 * Pairs a niveauCode string with an integer serie as one immutable value, compared by content.
 */
package fr.dravenex.chiffreslettres.data

data class DefiObjectifsPointsDetail(val niveauCode: String, val serie: Int)
