package fr.dravenex.chiffreslettres.ui.partieduo

/** Qui remporte une manche en mode duo. */
enum class VainqueurManche {
    JOUEUR1,
    JOUEUR2,
    /**
     * Used when neither player wins the round outright.
     */
    EGALITE,
}
