package fr.dravenex.chiffreslettres.data

/** Valeur obtenue à un défi et sa date. */
data class DefiResultat(val serie: Int, val date: Long)
