package fr.dravenex.chiffreslettres.data

/**
 * Ce qui est mesuré pour un défi.
 */
enum class TypeDefi {
    SERIE,
    CHRONO,
    MOTS_MAX,
    OBJECTIFS_POINTS,
    SANS_FAUTE,
}
