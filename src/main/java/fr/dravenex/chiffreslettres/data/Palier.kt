package fr.dravenex.chiffreslettres.data

/** Palier d'un trophée, du plus facile au plus difficile ; sert aussi de rang du joueur. */
enum class Palier {
    /**
     * Declaration order is the difficulty ranking, so a new tier must go in at its rank.
     */
    BRONZE,
    ARGENT,
    OR,
    PLATINE,
    EMERAUDE,
    SAPHIR,
    RUBIS,
    DIAMANT,
}
