package fr.dravenex.chiffreslettres.ui.defi

/** Motif de rejet d’un mot côté défi « objectifs en points ». */
enum class RaisonRejetMotDefiObjectifsPoints {
    INVALIDE,

    /**
     * Kept separate from INVALIDE so callers can tell the two rejections apart.
     */
    SCORE_SANS_OBJECTIF
}
