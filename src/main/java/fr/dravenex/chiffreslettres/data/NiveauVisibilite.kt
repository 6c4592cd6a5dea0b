package fr.dravenex.chiffreslettres.data

/** Ce qu'un trophée non encore obtenu laisse voir. */
enum class NiveauVisibilite {
    /**
     * Title and real description are shown even before the trophy is earned.
     */
    VISIBLE,
    /** Titre visible, description remplacée par un indice. */
    CACHE,
    /** Titre masqué (`trophee_titre_cache`) et description remplacée par un indice. */
    INVISIBLE,
}
