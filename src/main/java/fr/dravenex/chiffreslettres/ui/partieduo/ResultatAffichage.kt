package fr.dravenex.chiffreslettres.ui.partieduo

/** Résultat d'un joueur tel que [TransitionJoueurScreen] l'affiche : score, détail, vainqueur de la manche. */
data class ResultatAffichage(
    val pseudo: String,
    val score: Int,
    val detail: String,
    val estVainqueur: Boolean,
)
