/*
 * Maps each letters level to its display name. The when has no else branch, so adding a level
 * breaks compilation until it gets a label.
 */
package fr.dravenex.chiffreslettres.ui.theme

import fr.dravenex.chiffreslettres.letters.NiveauLettres

/** Nom affiché du niveau. */
fun NiveauLettres.libelle(): String = when (this) {
    NiveauLettres.EMILE -> "Émile"
    NiveauLettres.ODILE -> "Odile"
    NiveauLettres.NESTOR -> "Nestor"
    NiveauLettres.MONIQUE -> "Monique"
    NiveauLettres.MATHIEU -> "Mathieu"
}
