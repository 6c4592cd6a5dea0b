package fr.dravenex.chiffreslettres.ui.defi

import fr.dravenex.chiffreslettres.data.ModeJeu
import fr.dravenex.chiffreslettres.data.TirageDefiQuotidien
import fr.dravenex.chiffreslettres.data.TypeDefi
import java.time.LocalDate
import kotlin.random.Random

/**
 * Défi quotidien de [jour], le même pour tous les joueurs car tiré de la date seule : mode, type
 * (série, chrono ou sans faute) et objectif de 3 à 5 manches réussies. Les manches se jouent avec
 * la graine [graineDefiQuotidien], commune elle aussi.
 */
fun tirageDefiQuotidien(jour: LocalDate = LocalDate.now()): TirageDefiQuotidien {
    // Seeding with the date gives every device the same draw for the same day. The order of the
    // calls (type first, then mode, then count) fixes the result, so reordering them changes every
    // day's challenge.
    val random = Random(graineDefiQuotidien(jour))
    val type = listOf(TypeDefi.SERIE, TypeDefi.CHRONO, TypeDefi.SANS_FAUTE).random(random)
    // `nextInt(3, 6)` excludes 6, so the target is 3 to 5 rounds.
    return TirageDefiQuotidien(ModeJeu.entries.random(random), type, random.nextInt(3, 6))
}

/**
 * Days since 1970-01-01: 1970-01-02 gives 1.
 */
fun graineDefiQuotidien(jour: LocalDate = LocalDate.now()): Long = jour.toEpochDay()
