package fr.dravenex.chiffreslettres.data

/** Sorte de partie enregistrée dans l'historique. */
enum class TypePartie {
    /**
     * Only SOLO is counted as a game by the trophies; every other kind is counted as a duo.
     */
    SOLO,
    DUO,
    RESEAU,
    DUEL_MOTS,
}
