package fr.dravenex.chiffreslettres.data

/**
 * Unité de progression d'un défi : un décompte ([NOMBRE]) ou une durée ([DUREE]).
 */
enum class UniteProgression {
    NOMBRE,
    DUREE,
}
