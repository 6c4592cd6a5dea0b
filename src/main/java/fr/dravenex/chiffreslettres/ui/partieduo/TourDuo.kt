package fr.dravenex.chiffreslettres.ui.partieduo

/** Joueur dont c'est le tour de saisir sa proposition à la manche en cours. */
enum class TourDuo {
    /**
     * Only two players exist; the turn alternates between these values.
     */
    JOUEUR1,
    JOUEUR2,
}
