package fr.dravenex.chiffreslettres.data

import fr.dravenex.chiffreslettres.R
import fr.dravenex.chiffreslettres.data.Palier.*

// ══════════════════════════════════════════════════════════════════════════════
//  CONSTANTES ET PALIERS PARTAGÉS PAR LE CATALOGUE DES TROPHÉES
// ══════════════════════════════════════════════════════════════════════════════

private const val SECONDES_CENT_HEURES = 360_000  // 100 × 3600

/**
 * Both Monique thresholds share the value 10, so the short and regular variants unlock at the same
 * count; change each on its own if they should differ.
 */
private const val SEUIL_DEFI_NIVEAU_MONIQUE = 10

private const val SEUIL_DEFI_NIVEAU_MONIQUE_COURT = 10

// Seuils des métriques numériques (mots, score) et des défis.

internal val SEUILS_MOTS: List<Int> = listOf(4, 5, 6, 7, 8)
/**
 * Both values also appear in SEUILS_MOTS, so this list stays a subset of the general word
 * thresholds.
 */
internal val SEUILS_MOTS_NIVEAU_MATHIEU: List<Int> = listOf(7, 8)

/**
 * Steps of 10 from 20 to 90. The PALIERS_SCORE_1 and PALIERS_SCORE_10 maps are keyed on these
 * values, and the variant 10 map stops at 80.
 */
internal val SEUILS_SCORE: List<Int> = listOf(20, 30, 40, 50, 60, 70, 80, 90)

internal val SEUILS_DEFI_MOTS_MAX: List<Int> = listOf(3, 5, 8)

internal val SEUILS_DEFI_NIVEAU_MATHIEU: List<Int> = listOf(12, 15, 20, 25)
/**
 * Keys must match SEUILS_DEFI_NIVEAU_MATHIEU one for one. A threshold without a key has no tier in
 * this map, and a lookup on it gives null.
 */
internal val PALIERS_DEFI_NIVEAU_MATHIEU: Map<Int, Palier> = mapOf(
    12 to EMERAUDE,
    15 to SAPHIR,
    20 to RUBIS,
    25 to DIAMANT,
)

/**
 * Same values as SEUILS_DEFI_MOTS_MAX and SEUILS_DEFI_CHRONO, which are also the keys of
 * PALIERS_DEFI_UNIFIE (3 → BRONZE, 5 → ARGENT, 8 → OR).
 */
internal val SEUILS_DEFI_SERIE: List<Int> = listOf(3, 5, 8)

internal val SEUILS_DEFI_CHRONO: List<Int> = listOf(3, 5, 8)

/** Mathieu court : seuils 12 / 15, paliers RUBIS / DIAMANT. */
internal val SEUILS_DEFI_NIVEAU_MATHIEU_COURT: List<Int> = listOf(12, 15)
/**
 * The keys repeat the first two Mathieu thresholds, but the tiers are shifted up: 12 gives RUBIS
 * here against EMERAUDE in the full list.
 */
internal val PALIERS_DEFI_NIVEAU_MATHIEU_COURT: Map<Int, Palier> = mapOf(
    12 to RUBIS,
    15 to DIAMANT,
)

/** Seuils du défi par objectifs de points. */
internal val SEUILS_DEFI_POINTS: List<Int> = listOf(1, 3, 5, 8, 10, 12, 15)

/** Paliers du défi par points (variante 1) : du BRONZE (1 point) au RUBIS (15 points). */
internal val PALIERS_DEFI_POINTS_1: Map<Int, Palier> = mapOf(
    1 to BRONZE,
    3 to ARGENT,
    5 to OR,
    8 to PLATINE,
    10 to EMERAUDE,
    12 to SAPHIR,
    15 to RUBIS,
)

/** Paliers du défi par points (variante 10) : 3 pts → OR, 5 pts → PLATINE,
 *  8 pts → EMERAUDE, jusqu'au DIAMANT à 15 pts. */
internal val PALIERS_DEFI_POINTS_10: Map<Int, Palier> = mapOf(
    3 to OR,
    5 to PLATINE,
    8 to EMERAUDE,
    10 to SAPHIR,
    12 to RUBIS,
    15 to DIAMANT,
)

/** Longueurs de mots couvertes par les trophées « mot de N lettres ». */
internal val LONGUEURS_MOTS_TROPHEE = 4..10

/** Seuils du défi quotidien. */
internal val SEUILS_DEFI_QUOTIDIEN: List<Int> = listOf(7, 14, 21)

/** Seuils à paliers (Platine/Émeraude/Saphir) du défi quotidien sans niveau. */
private val SEUILS_DEFI_QUOTIDIEN_SANS_NIVEAU: List<Int> = listOf(28, 35, 42)
/**
 * Keys mirror the private SEUILS_DEFI_QUOTIDIEN_SANS_NIVEAU, so both must be edited together. They
 * carry on from SEUILS_DEFI_QUOTIDIEN (7, 14, 21) in steps of 7.
 */
internal val PALIERS_DEFI_QUOTIDIEN_SANS_NIVEAU: Map<Int, Palier> = mapOf(
    28 to PLATINE,
    35 to EMERAUDE,
    42 to SAPHIR,
)

/** Seuils à paliers (Rubis/Diamant) du défi quotidien au niveau Mathieu. */
internal val SEUILS_DEFI_QUOTIDIEN_NIVEAU_MATHIEU: List<Int> = listOf(56, 70)
/**
 * Also multiples of 7 (8 and 10 weeks), keyed like SEUILS_DEFI_QUOTIDIEN_NIVEAU_MATHIEU.
 */
internal val PALIERS_DEFI_QUOTIDIEN_NIVEAU_MATHIEU: Map<Int, Palier> = mapOf(
    56 to RUBIS,
    70 to DIAMANT,
)

/** Paliers selon le nombre minimal de mots dans une partie. */
internal val PALIERS_PARTIE_MOTS_MIN: Map<Int, Palier> = mapOf(
    4 to ARGENT, 5 to OR, 6 to PLATINE, 7 to SAPHIR, 8 to DIAMANT,
)

/** Paliers de la famille mots (variante 1). */
internal val PALIERS_MOTS_1: Map<Int, Palier> = mapOf(
    4 to BRONZE, 5 to ARGENT, 6 to OR, 7 to PLATINE,
    8 to EMERAUDE, 9 to SAPHIR, 10 to RUBIS,
)

/** Paliers de la famille mots (variante 10). */
internal val PALIERS_MOTS_10: Map<Int, Palier> = mapOf(
    4 to ARGENT, 5 to OR, 6 to PLATINE,
    7 to EMERAUDE, 8 to SAPHIR, 9 to RUBIS, 10 to DIAMANT,
)

/** Paliers de la famille score (variante 1). Les seuils 20 et 30 sont tous deux BRONZE. */
internal val PALIERS_SCORE_1: Map<Int, Palier> = mapOf(
    20 to BRONZE, 30 to BRONZE, 40 to ARGENT, 50 to OR,
    60 to PLATINE, 70 to EMERAUDE, 80 to SAPHIR, 90 to DIAMANT,
)

/** Paliers de la famille score (variante 10). */
internal val PALIERS_SCORE_10: Map<Int, Palier> = mapOf(
    20 to BRONZE, 30 to ARGENT, 40 to OR, 50 to PLATINE,
    60 to EMERAUDE, 70 to SAPHIR, 80 to RUBIS,
)

/** Paliers du défi unifié. */
internal val PALIERS_DEFI_UNIFIE: Map<Int, Palier> = mapOf(
    3 to BRONZE, 5 to ARGENT, 8 to OR,
)

/** Paliers du défi quotidien. */
internal val PALIERS_DEFI_QUOTIDIEN: Map<Int, Palier> = mapOf(
    7 to BRONZE, 14 to ARGENT, 21 to OR,
)

/**
 * Libellé de joueur associé à un palier.
 */
val Palier.libelleJoueurRes: Int
    get() = when (this) {
        // The when has no else branch, so adding a Palier value breaks compilation here until a
        // label is mapped.
        BRONZE -> R.string.palier_joueur_bronze
        ARGENT -> R.string.palier_joueur_argent
        OR -> R.string.palier_joueur_or
        PLATINE -> R.string.palier_joueur_platine
        EMERAUDE -> R.string.palier_joueur_emeraude
        SAPHIR -> R.string.palier_joueur_saphir
        RUBIS -> R.string.palier_joueur_rubis
        DIAMANT -> R.string.palier_joueur_diamant
    }

/**
 * Libellé court d'un palier.
 */
val Palier.libelleCourtRes: Int
    get() = when (this) {
        // Exhaustive like libelleJoueurRes, so each new Palier needs a short label as well.
        BRONZE -> R.string.palier_court_bronze
        ARGENT -> R.string.palier_court_argent
        OR -> R.string.palier_court_or
        PLATINE -> R.string.palier_court_platine
        EMERAUDE -> R.string.palier_court_emeraude
        SAPHIR -> R.string.palier_court_saphir
        RUBIS -> R.string.palier_court_rubis
        DIAMANT -> R.string.palier_court_diamant
    }
