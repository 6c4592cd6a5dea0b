/*
 * Holds one Int in a data class, so two instances are equal when their values are equal.
 */
package fr.dravenex.chiffreslettres.data

data class ArgRes(val res: Int)
