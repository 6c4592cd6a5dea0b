package fr.dravenex.chiffreslettres.data

/** Épreuve jouée : le mot le plus long ou le compte est bon. */
enum class ModeJeu {
    /**
     * Stored by name: renaming a constant makes valueOf throw when existing rows are read.
     */
    LETTRES,
    CHIFFRES,
}
