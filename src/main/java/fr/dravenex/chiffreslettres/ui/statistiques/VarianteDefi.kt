package fr.dravenex.chiffreslettres.ui.statistiques

import fr.dravenex.chiffreslettres.data.ModeJeu
import fr.dravenex.chiffreslettres.data.TypeDefi

/**
 * Variante d'un type de défi dans un mode de jeu, avec son libellé et la
 * ressource de format utilisée pour afficher sa valeur.
 */
internal data class VarianteDefi(
    val type: TypeDefi,
    val mode: ModeJeu,
    val libelle: String,
    val formatValeurRes: Int,
)
