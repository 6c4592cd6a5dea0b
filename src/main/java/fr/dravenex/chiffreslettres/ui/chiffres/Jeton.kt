package fr.dravenex.chiffreslettres.ui.chiffres

import fr.dravenex.chiffreslettres.numbers.Expression

/** Une tuile de la manche : une plaque ou un résultat intermédiaire ; [id] la distingue des tuiles de même valeur. */
data class Jeton(val id: Int, val expression: Expression)
