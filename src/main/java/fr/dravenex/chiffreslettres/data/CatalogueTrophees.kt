/*
 * Builds the fixed, display-ordered list of trophy definitions for the game. Each trophy pairs
 * string resources, a category, an optional tier and a predicate over TropheeStats. Threshold
 * lists and threshold-to-tier maps drive the loops in TOUS, and the compteur, easter and
 * tempsDeJeu factories wrap each entry into a Trophee value. tropheesDefi expands one challenge
 * type into general, MONIQUE-level and MATHIEU-level records. TOUS is built once, when the object
 * is first used, and its section meta-trophies count only the trophies added before them.
 * rangJoueur derives a rank from TOUS and a set of unlocked ids, while iconeTrophee picks an emoji
 * from an id prefix alone.
 */
package fr.dravenex.chiffreslettres.data

import fr.dravenex.chiffreslettres.R
import fr.dravenex.chiffreslettres.data.CategorieTrophee.*
import fr.dravenex.chiffreslettres.data.Palier.*
import fr.dravenex.chiffreslettres.numbers.Niveau

// ══════════════════════════════════════════════════════════════════════════════
//  CONSTANTES ET PALIERS PARTAGÉS PAR LE CATALOGUE DES TROPHÉES
// ══════════════════════════════════════════════════════════════════════════════

private const val SECONDES_CENT_HEURES = 360_000  // 100 × 3600

/**
 * Single threshold of the MONIQUE-level trophy for the series and max-words challenges;
 * tropheesDefi always gives that trophy the PLATINE tier, whatever this value is.
 */
private const val SEUIL_DEFI_NIVEAU_MONIQUE = 10

/**
 * Same role, but passed only to the chrono expansion, so changing it leaves the series and
 * max-words MONIQUE trophies untouched.
 */
private const val SEUIL_DEFI_NIVEAU_MONIQUE_COURT = 10

// Seuils des métriques numériques (mots, score) et des défis.

internal val SEUILS_MOTS: List<Int> = listOf(4, 5, 6, 7, 8)
/**
 * Thresholds of the MATHIEU-level minimum-words trophies; each value must be a key of
 * PALIERS_PARTIE_MOTS_MIN_MATHIEU, or its trophy gets a null tier.
 */
internal val SEUILS_MOTS_NIVEAU_MATHIEU: List<Int> = listOf(7, 8)

/**
 * Shared by both score families: score_1 uses every value, while score_10 keeps only the keys of
 * PALIERS_SCORE_10, so 90 yields a score_1 trophy but no score_10 one.
 */
internal val SEUILS_SCORE: List<Int> = listOf(20, 30, 40, 50, 60, 70, 80, 90)

/**
 * General thresholds of the max-words challenge; tropheesDefi looks up their tiers in
 * PALIERS_DEFI_UNIFIE (3, 5, 8), so a value outside that map gives a tierless trophy.
 */
internal val SEUILS_DEFI_MOTS_MAX: List<Int> = listOf(3, 5, 8)

/**
 * MATHIEU-level thresholds shared by the series and max-words challenges; the map below must hold
 * the same keys, since a missing key yields a null tier.
 */
internal val SEUILS_DEFI_NIVEAU_MATHIEU: List<Int> = listOf(12, 15, 20, 25)
internal val PALIERS_DEFI_NIVEAU_MATHIEU: Map<Int, Palier> = mapOf(
    12 to EMERAUDE,
    15 to SAPHIR,
    20 to RUBIS,
    25 to DIAMANT,
)

/**
 * Series thresholds go through the same PALIERS_DEFI_UNIFIE lookup, once per game mode.
 */
internal val SEUILS_DEFI_SERIE: List<Int> = listOf(3, 5, 8)

/**
 * Chrono general thresholds, expanded once per ModeJeu entry just like the series ones.
 */
internal val SEUILS_DEFI_CHRONO: List<Int> = listOf(3, 5, 8)

/** Mathieu court : seuils 12 / 15, paliers RUBIS / DIAMANT. */
internal val SEUILS_DEFI_NIVEAU_MATHIEU_COURT: List<Int> = listOf(12, 15)
/**
 * Used only by the chrono expansion, it reaches RUBIS at 12 where the series map gives EMERAUDE.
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
 * Tiers for the 28, 35 and 42-day daily streaks; TOUS consults them only when
 * PALIERS_DEFI_QUOTIDIEN has no entry for the day count.
 */
internal val PALIERS_DEFI_QUOTIDIEN_SANS_NIVEAU: Map<Int, Palier> = mapOf(
    28 to PLATINE,
    35 to EMERAUDE,
    42 to SAPHIR,
)

/** Seuils à paliers (Rubis/Diamant) du défi quotidien au niveau Mathieu. */
internal val SEUILS_DEFI_QUOTIDIEN_NIVEAU_MATHIEU: List<Int> = listOf(56, 70)
/**
 * Keys match SEUILS_DEFI_QUOTIDIEN_NIVEAU_MATHIEU; the trophies using these tiers read the
 * MATHIEU-level daily streak, not the general one.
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
        // There is no else branch, so adding a Palier constant breaks compilation here until it
        // gets a label; the eight branches show the enum has exactly eight constants.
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
        // Same exhaustive mapping as libelleJoueurRes, this time to the short labels.
        BRONZE -> R.string.palier_court_bronze
        ARGENT -> R.string.palier_court_argent
        OR -> R.string.palier_court_or
        PLATINE -> R.string.palier_court_platine
        EMERAUDE -> R.string.palier_court_emeraude
        SAPHIR -> R.string.palier_court_saphir
        RUBIS -> R.string.palier_court_rubis
        DIAMANT -> R.string.palier_court_diamant
    }

/** Paliers de la partie « mots min » au niveau Mathieu : ceux que [PALIERS_PARTIE_MOTS_MIN] laisse libres. */
private val PALIERS_PARTIE_MOTS_MIN_MATHIEU: Map<Int, Palier> = mapOf(7 to EMERAUDE, 8 to RUBIS)

/**
 * Level filters passed as enum names to recordDefi: the MONIQUE-level filter includes MATHIEU as
 * well as MONIQUE, while the MATHIEU-level filter holds MATHIEU alone.
 */
private val NIVEAUX_MONIQUE = listOf(Niveau.MONIQUE.name, Niveau.MATHIEU.name)
private val NIVEAUX_MATHIEU = listOf(Niveau.MATHIEU.name)

/** Trophée à compteur : débloqué quand [valeur] atteint [objectif]. */
private fun compteur(
    id: String,
    titreRes: Int,
    descriptionRes: Int,
    categorie: CategorieTrophee,
    palier: Palier?,
    objectif: Int,
    args: List<Any> = listOf(objectif),
    sousTitreRes: Int? = null,
    valeur: (TropheeStats) -> Int,
) = Trophee(
    id, titreRes, args, descriptionRes, args, categorie, palier, sousTitreRes, objectif, valeur,
    estDebloque = { valeur(it) >= objectif },
)

/** Easter egg : sans palier, description remplacée par [indiceRes] tant qu'il n'est pas obtenu. */
private fun easter(
    nom: String,
    titreRes: Int,
    descriptionRes: Int,
    categorie: CategorieTrophee,
    indiceRes: Int,
    estDebloque: (TropheeStats) -> Boolean,
) = Trophee(
    "easter_$nom", titreRes, descriptionRes = descriptionRes, categorie = categorie, palier = null,
    niveauVisibilite = if (categorie == EASTER_SECRETS) NiveauVisibilite.INVISIBLE else NiveauVisibilite.CACHE,
    descriptionAvantDeblocageRes = indiceRes, estDebloque = estDebloque,
)

/** Easter egg de temps de jeu cumulé, avec sa progression en durée. */
private fun tempsDeJeu(nom: String, titreRes: Int, descriptionRes: Int, secondes: Int) = Trophee(
    "easter_$nom", titreRes, descriptionRes = descriptionRes, categorie = EASTER_GENERAL, palier = null,
    objectif = secondes, progression = { it.secondesJouees }, uniteProgression = UniteProgression.DUREE,
    niveauVisibilite = NiveauVisibilite.CACHE, descriptionAvantDeblocageRes = R.string.easter_avant_longue_haleine,
    estDebloque = { it.secondesJouees >= secondes },
)

/** Mot valide en lettres, compte exact en chiffres. */
private val MancheEntity.bonneReponse: Boolean
    get() = if (mode == ModeJeu.LETTRES) motJoue != null else ecartCibleChiffres == 0

/**
 * Uses trial division by every integer from 2 to n/2. Null, 1 and anything below give false. 2 and
 * 3 give true through an empty range. 9 gives false because 9 % 3 == 0.
 */
private fun estPremier(n: Int?): Boolean = n != null && n > 1 && (2..n / 2).none { n % it == 0 }

/**
 * Compares the string with its reverse and rejects lengths 0 and 1, so a one-digit target such as
 * 7 never counts while 121 does; the words test adds its own five-letter minimum.
 */
private fun estPalindrome(texte: String): Boolean = texte.length > 1 && texte == texte.reversed()

/** Records d'un défi : seuils généraux, Monique (et au-dessus), Mathieu ; par mode si [mode] est donné. */
private fun tropheesDefi(
    nom: String,
    type: TypeDefi,
    categorie: CategorieTrophee,
    mode: ModeJeu?,
    seuils: List<Int>,
    seuilMonique: Int,
    seuilsMathieu: List<Int>,
    paliersMathieu: Map<Int, Palier>,
    textes: IntArray,
): List<Trophee> {
    // Mode suffix built from the enum name, e.g. LETTRES gives "_lettres". This makes ids like
    // defi_serie_lettres_3 or defi_serie_niveau_monique_lettres_10. With a null mode the suffix is
    // empty, as in defi_mots_max_3.
    val suffixe = mode?.let { "_" + it.name.lowercase() }.orEmpty()
    // Only LETTRES gets the letters subtitle; any other mode gets the numbers one, and a null mode
    // leaves the subtitle null.
    val sousTitreRes = mode?.let { if (it == ModeJeu.LETTRES) R.string.soustitre_lettres else R.string.soustitre_chiffres }
    // Extra format arguments appended after the threshold; compteur hands the same list to both
    // title and description formatting. The when has no else, so ModeJeu has just LETTRES and
    // CHIFFRES.
    val argsMode = when (mode) {
        ModeJeu.LETTRES -> listOf(ArgRes(R.string.nature_mots), ArgRes(R.string.mode_minuscule_lettres))
        ModeJeu.CHIFFRES -> listOf(ArgRes(R.string.nature_comptes_exacts), ArgRes(R.string.mode_minuscule_chiffres))
        null -> emptyList()
    }
    // textes holds title/description pairs: indices 0–1 for the general trophies, 2–3 for MONIQUE
    // and 4–5 for MATHIEU, so every caller passes six ids. All three variants read the same
    // recordDefi value and differ only in the level list, which is null for the general ones.
    fun trophee(variante: String, i: Int, palier: Palier?, seuil: Int, niveaux: List<String>?) =
        compteur("$nom$variante${suffixe}_$seuil", textes[i], textes[i + 1], categorie, palier, seuil,
            listOf(seuil) + argsMode, sousTitreRes) { it.recordDefi(type, mode, niveaux) }
    // Returns the general trophies first (tiers from PALIERS_DEFI_UNIFIE, e.g. 3 → BRONZE), then a
    // single MONIQUE trophy fixed at PLATINE, then the MATHIEU ones; for the series challenge that
    // is 3 + 1 + 4 = 8 trophies per mode.
    return seuils.map { trophee("", 0, PALIERS_DEFI_UNIFIE[it], it, null) } +
        trophee("_niveau_monique", 2, PLATINE, seuilMonique, NIVEAUX_MONIQUE) +
        seuilsMathieu.map { trophee("_niveau_mathieu", 4, paliersMathieu[it], it, NIVEAUX_MATHIEU) }
}

/** Le catalogue des trophées, dans l'ordre d'affichage. */
object CatalogueTrophees {

    /**
     * Categories counted by section_partie_complete, whose objective is the number of trophies in
     * these categories already present in TOUS when it is added.
     */
    val CATEGORIES_SECTION_PARTIE: Set<CategorieTrophee> =
        setOf(PARTIES_TERMINEES, SCORE_PARTIE, COMPTES_EXACTS, PARTIE_PARFAITE, MOTS, DUO)

    /**
     * Counted by section_defi_complete in the same way.
     */
    val CATEGORIES_SECTION_DEFI: Set<CategorieTrophee> =
        setOf(DEFI, DEFI_CHRONO, DEFI_MOTS_MAX, DEFI_OBJECTIFS_POINTS, DEFI_QUOTIDIEN)

    /**
     * buildList fills the list in display order. The order matters because the meta-trophy step
     * calls filter on this same list while it is being built, and so sees only what was added
     * before it.
     */
    val TOUS: List<Trophee> = buildList {
        // Tiers come by position from Palier.entries, so row i gets the i-th declared tier; these
        // eight rows use all eight tiers, and the duo list below uses the first seven.
        listOf(
            Triple(1, R.string.trophee_titre_parties_1, R.string.trophee_desc_parties_1),
            Triple(10, R.string.trophee_titre_parties_10, R.string.trophee_desc_parties_10),
            Triple(50, R.string.trophee_titre_parties_50, R.string.trophee_desc_parties_50),
            Triple(100, R.string.trophee_titre_parties_100, R.string.trophee_desc_parties_100),
            Triple(150, R.string.trophee_titre_parties_150, R.string.trophee_desc_parties_150),
            Triple(200, R.string.trophee_titre_parties_200, R.string.trophee_desc_parties_200),
            Triple(250, R.string.trophee_titre_parties_250, R.string.trophee_desc_parties_250),
            Triple(500, R.string.trophee_titre_parties_500, R.string.trophee_desc_parties_500),
        ).forEachIndexed { i, (n, titre, desc) ->
            add(compteur("parties_$n", titre, desc, PARTIES_TERMINEES, Palier.entries[i], n) { it.partiesTerminees })
        }

        // Compares the best single-game score with each threshold; PALIERS_SCORE_1 maps both 20
        // and 30 to BRONZE, so two trophies share that tier.
        for (s in SEUILS_SCORE) add(
            compteur("score_1_$s", R.string.trophee_titre_score_1, R.string.trophee_desc_score_1, SCORE_PARTIE,
                PALIERS_SCORE_1[s], s) { it.meilleurScorePartie }
        )
        // The objective is 10 games while args carry s, so the text shows the score and progress
        // counts the games reaching it: with s = 40 and game scores 45, 38 and 52, the value is 2
        // of 10.
        for (s in SEUILS_SCORE.filter { it in PALIERS_SCORE_10 }) add(
            compteur("score_10_$s", R.string.trophee_titre_score_10, R.string.trophee_desc_score_10, SCORE_PARTIE,
                PALIERS_SCORE_10[s], 10, listOf(s)) { st -> st.scoresParties.count { it >= s } }
        )

        // Uses the same positional tiers as the games list; progress is the number of recorded
        // exact counts.
        listOf(
            Triple(1, R.string.trophee_titre_compte_exact_1, R.string.trophee_desc_compte_exact_1),
            Triple(10, R.string.trophee_titre_compte_exact_10, R.string.trophee_desc_compte_exact_10),
            Triple(50, R.string.trophee_titre_compte_exact_50, R.string.trophee_desc_compte_exact_50),
            Triple(100, R.string.trophee_titre_compte_exact_100, R.string.trophee_desc_compte_exact_100),
            Triple(200, R.string.trophee_titre_compte_exact_200, R.string.trophee_desc_compte_exact_200),
            Triple(500, R.string.trophee_titre_compte_exact_500, R.string.trophee_desc_compte_exact_500),
            Triple(750, R.string.trophee_titre_compte_exact_750, R.string.trophee_desc_compte_exact_750),
            Triple(1000, R.string.trophee_titre_compte_exact_1000, R.string.trophee_desc_compte_exact_1000),
        ).forEachIndexed { i, (n, titre, desc) ->
            add(compteur("compte_exact_$n", titre, desc, COMPTES_EXACTS, Palier.entries[i], n) { it.comptesExacts.size })
        }

        // Boolean trophy with no objective or counter, unlocked straight from
        // partieParfaiteChiffres.
        add(Trophee(
            "partie_parfaite_chiffres", R.string.trophee_titre_partie_parfaite_chiffres,
            descriptionRes = R.string.trophee_desc_partie_parfaite_chiffres, categorie = PARTIE_PARFAITE, palier = BRONZE,
            sousTitreRes = R.string.soustitre_chiffres, estDebloque = { it.partieParfaiteChiffres },
        ))
        // Objective n is compared with the best minimum-words game; every value from 4 to 8 is a
        // key of PALIERS_PARTIE_MOTS_MIN.
        for (n in SEUILS_MOTS) add(
            compteur("partie_mots_min_$n", R.string.trophee_titre_partie_mots_min, R.string.trophee_desc_partie_mots_min,
                PARTIE_PARFAITE, PALIERS_PARTIE_MOTS_MIN[n], n, sousTitreRes = R.string.soustitre_lettres) { it.meilleurMotsMinPartie }
        )
        // MATHIEU-level variant with its own best value and the tiers 7 → EMERAUDE and 8 → RUBIS.
        for (n in SEUILS_MOTS_NIVEAU_MATHIEU) add(
            compteur("partie_mots_min_mathieu_$n", R.string.trophee_titre_partie_mots_min_mathieu,
                R.string.trophee_desc_partie_mots_min_mathieu, PARTIE_PARFAITE, PALIERS_PARTIE_MOTS_MIN_MATHIEU[n], n,
                sousTitreRes = R.string.soustitre_lettres) { it.meilleurMotsMinPartieMathieu }
        )

        // Compares the longest word length with each length from 4 to 10; only the last length,
        // 10, takes the max description. Tiers from PALIERS_MOTS_1 end at RUBIS.
        for (l in LONGUEURS_MOTS_TROPHEE) add(
            compteur("mot_1_$l", R.string.trophee_titre_mot_1,
                if (l == LONGUEURS_MOTS_TROPHEE.last) R.string.trophee_desc_mot_1_max else R.string.trophee_desc_mot_1,
                MOTS, PALIERS_MOTS_1[l], l) { it.motLePlusLong }
        )
        // Needs 10 words of at least l letters, and args show l; a 7-letter word counts toward l =
        // 4 through 7 at once.
        for (l in LONGUEURS_MOTS_TROPHEE) add(
            compteur("mot_10_$l", R.string.trophee_titre_mot_10, R.string.trophee_desc_mot_10, MOTS, PALIERS_MOTS_10[l], 10,
                listOf(l)) { st -> st.mots.count { it.length >= l } }
        )

        // Seven rows, so tiers stop at the seventh declared Palier; progress is partiesDuo.
        listOf(
            Triple(1, R.string.trophee_titre_duo_1, R.string.trophee_desc_duo_1),
            Triple(5, R.string.trophee_titre_duo_jouee_5, R.string.trophee_desc_duo_jouee_5),
            Triple(10, R.string.trophee_titre_duo_jouee_10, R.string.trophee_desc_duo_jouee_10),
            Triple(25, R.string.trophee_titre_duo_jouee_25, R.string.trophee_desc_duo_jouee_25),
            Triple(50, R.string.trophee_titre_duo_jouee_50, R.string.trophee_desc_duo_jouee_50),
            Triple(75, R.string.trophee_titre_duo_jouee_75, R.string.trophee_desc_duo_jouee_75),
            Triple(100, R.string.trophee_titre_duo_jouee_100, R.string.trophee_desc_duo_jouee_100),
        ).forEachIndexed { i, (n, titre, desc) ->
            add(compteur("duo_$n", titre, desc, DUO, Palier.entries[i], n) { it.partiesDuo })
        }

        // Six ids in the pair layout tropheesDefi expects: general, MONIQUE, MATHIEU.
        val textesSerie = intArrayOf(
            R.string.trophee_titre_defi_serie, R.string.trophee_desc_defi_serie,
            R.string.trophee_titre_defi_serie_niveau_monique, R.string.trophee_desc_defi_serie_niveau_monique,
            R.string.trophee_titre_defi_serie_niveau_mathieu, R.string.trophee_desc_defi_serie_niveau_mathieu,
        )
        val textesChrono = intArrayOf(
            R.string.trophee_titre_defi_chrono, R.string.trophee_desc_defi_chrono,
            R.string.trophee_titre_defi_chrono_niveau_monique, R.string.trophee_desc_defi_chrono_niveau_monique,
            R.string.trophee_titre_defi_chrono_niveau_mathieu, R.string.trophee_desc_defi_chrono_niveau_mathieu,
        )
        // One expansion per game mode, giving mode-suffixed ids and a separate record per mode.
        for (mode in ModeJeu.entries) addAll(tropheesDefi(
            "defi_serie", TypeDefi.SERIE, DEFI, mode, SEUILS_DEFI_SERIE, SEUIL_DEFI_NIVEAU_MONIQUE,
            SEUILS_DEFI_NIVEAU_MATHIEU, PALIERS_DEFI_NIVEAU_MATHIEU, textesSerie,
        ))
        // Chrono uses the short MATHIEU list 12/15 with RUBIS/DIAMANT, so each mode gets 3 + 1 + 2
        // = 6 trophies.
        for (mode in ModeJeu.entries) addAll(tropheesDefi(
            "defi_chrono", TypeDefi.CHRONO, DEFI_CHRONO, mode, SEUILS_DEFI_CHRONO, SEUIL_DEFI_NIVEAU_MONIQUE_COURT,
            SEUILS_DEFI_NIVEAU_MATHIEU_COURT, PALIERS_DEFI_NIVEAU_MATHIEU_COURT, textesChrono,
        ))
        // Null mode means no id suffix, no subtitle and no mode arguments, and recordDefi receives
        // a null mode.
        addAll(tropheesDefi(
            "defi_mots_max", TypeDefi.MOTS_MAX, DEFI_MOTS_MAX, null, SEUILS_DEFI_MOTS_MAX, SEUIL_DEFI_NIVEAU_MONIQUE,
            SEUILS_DEFI_NIVEAU_MATHIEU, PALIERS_DEFI_NIVEAU_MATHIEU,
            intArrayOf(
                R.string.trophee_titre_defi_mots_max, R.string.trophee_desc_defi_mots_max,
                R.string.trophee_titre_defi_mots_max_niveau_monique, R.string.trophee_desc_defi_mots_max_niveau_monique,
                R.string.trophee_titre_defi_mots_max_niveau_mathieu, R.string.trophee_desc_defi_mots_max_niveau_mathieu,
            ),
        ))

        // Compares the best OBJECTIFS_POINTS record with each threshold, with tiers running from
        // BRONZE at 1 up to RUBIS at 15.
        for (s in SEUILS_DEFI_POINTS) add(
            compteur("defi_points_1_$s", R.string.trophee_titre_defi_points_1, R.string.trophee_desc_defi_points_1,
                DEFI_OBJECTIFS_POINTS, PALIERS_DEFI_POINTS_1[s], s) { it.recordDefi(TypeDefi.OBJECTIFS_POINTS) }
        )
        // Threshold 1 is dropped because PALIERS_DEFI_POINTS_10 has no key 1. Progress counts the
        // challenges of that type whose serie reached s, toward an objective of 10.
        for (s in SEUILS_DEFI_POINTS.filter { it in PALIERS_DEFI_POINTS_10 }) add(
            compteur("defi_points_10_$s", R.string.trophee_titre_defi_points_10, R.string.trophee_desc_defi_points_10,
                DEFI_OBJECTIFS_POINTS, PALIERS_DEFI_POINTS_10[s], 10, listOf(s)) { st ->
                st.defis.count { it.type == TypeDefi.OBJECTIFS_POINTS && it.serie >= s }
            }
        )

        // Six titles zip with 7, 14, 21, 28, 35 and 42 days. zip stops at the shorter list, so a
        // title or threshold added to only one side is silently left out. Each tier comes from
        // PALIERS_DEFI_QUOTIDIEN, or from PALIERS_DEFI_QUOTIDIEN_SANS_NIVEAU when the first map
        // has no key.
        listOf(
            R.string.trophee_titre_defi_quotidien_semaine, R.string.trophee_titre_defi_quotidien_deux_semaines,
            R.string.trophee_titre_defi_quotidien_trois_semaines, R.string.trophee_titre_defi_quotidien_quatre_semaines,
            R.string.trophee_titre_defi_quotidien_cinq_semaines, R.string.trophee_titre_defi_quotidien_six_semaines,
        ).zip(SEUILS_DEFI_QUOTIDIEN + SEUILS_DEFI_QUOTIDIEN_SANS_NIVEAU).forEach { (titre, jours) ->
            add(compteur("defi_quotidien_$jours", titre, R.string.trophee_desc_defi_quotidien, DEFI_QUOTIDIEN,
                PALIERS_DEFI_QUOTIDIEN[jours] ?: PALIERS_DEFI_QUOTIDIEN_SANS_NIVEAU[jours], jours) { it.serieQuotidienne })
        }
        // Reads the MATHIEU-level daily streak: 56 days for RUBIS, 70 for DIAMANT.
        for (jours in SEUILS_DEFI_QUOTIDIEN_NIVEAU_MATHIEU) add(
            compteur("defi_quotidien_niveau_mathieu_$jours", R.string.trophee_titre_defi_quotidien_niveau_mathieu,
                R.string.trophee_desc_defi_quotidien_niveau_mathieu, DEFI_QUOTIDIEN,
                PALIERS_DEFI_QUOTIDIEN_NIVEAU_MATHIEU[jours], jours) { it.serieQuotidienneMathieu }
        )

        // Méta-trophées : tous les trophées des catégories de la section sont obtenus.
        for ((id, textes, categories) in listOf(
            Triple("section_partie_complete", R.string.trophee_titre_section_partie_complete to
                R.string.trophee_desc_section_partie_complete, CATEGORIES_SECTION_PARTIE),
            Triple("section_defi_complete", R.string.trophee_titre_section_defi_complete to
                R.string.trophee_desc_section_defi_complete, CATEGORIES_SECTION_DEFI),
        )) {
            // Ids are frozen at this point. The objective is their count, with no text arguments,
            // and progress counts how many of them are in idsDebloques. With the lists above that
            // gives 60 trophies for the game section and 57 for the challenge section. The first
            // meta-trophy is in TROPHEES_SPECIAUX, so the second does not count it.
            val ids = filter { it.categorie in categories }.map { it.id }
            add(compteur(id, textes.first, textes.second, TROPHEES_SPECIAUX, DIAMANT, ids.size, emptyList()) { st ->
                ids.count { it in st.idsDebloques }
            })
        }

        // Shared hint strings shown before unlock; easter sets EASTER_SECRETS trophies to
        // INVISIBLE and the other easter categories to CACHE.
        val precision = R.string.easter_avant_precision_chiffres
        val vocabulaire = R.string.easter_avant_vocabulaire
        val exploration = R.string.easter_avant_exploration
        val secret = R.string.easter_avant_invisible
        // Null fields in these predicates fall back to defaults that settle edge cases. A null
        // target counts as 1 for the round-number test, never a multiple of 100. A null operator
        // count counts as 0. A missing duration or remaining time counts as Int.MAX_VALUE, so it
        // never meets the 5 s or 1 s limit. chirurgical needs a non-null intermediate step. The
        // alphabet test needs all 26 letters A–Z across every played word.
        addAll(listOf(
            easter("nombre_premier", R.string.trophee_titre_easter_nombre_premier, R.string.trophee_desc_easter_nombre_premier,
                EASTER_CHIFFRES, precision) { st -> st.comptesExacts.any { estPremier(it.cibleChiffres) } },
            easter("symetrique", R.string.trophee_titre_easter_symetrique, R.string.trophee_desc_easter_symetrique,
                EASTER_CHIFFRES, precision) { st -> st.comptesExacts.any { estPalindrome(it.cibleChiffres.toString()) } },
            easter("compte_rond", R.string.trophee_titre_easter_compte_rond, R.string.trophee_desc_easter_compte_rond,
                EASTER_CHIFFRES, precision) { st -> st.comptesExacts.any { (it.cibleChiffres ?: 1) % 100 == 0 } },
            easter("boite_a_outils", R.string.trophee_titre_easter_boite_a_outils, R.string.trophee_desc_easter_boite_a_outils,
                EASTER_CHIFFRES, precision) { st -> st.comptesExacts.any { (it.operateursUtilisesChiffres ?: 0) >= 4 } },
            easter("calcul_mental", R.string.trophee_titre_easter_calcul_mental, R.string.trophee_desc_easter_calcul_mental,
                EASTER_CHIFFRES, precision) { st -> st.comptesExacts.any { it.nombreOperationsChiffres == 1 } },
            easter("chemin_minimal", R.string.trophee_titre_easter_chemin_minimal, R.string.trophee_desc_easter_chemin_minimal,
                EASTER_CHIFFRES, precision) { st -> st.comptesExacts.any { it.nombreOperationsChiffres == 2 } },
            easter("chirurgical", R.string.trophee_titre_easter_chirurgical, R.string.trophee_desc_easter_chirurgical,
                EASTER_CHIFFRES, precision) { st ->
                st.comptesExacts.any { m -> m.maxEtapeIntermediaireChiffres?.let { it <= (m.cibleChiffres ?: 0) } == true }
            },
            easter("a_cote_de_la_plaque", R.string.trophee_titre_easter_a_cote_de_la_plaque,
                R.string.trophee_desc_easter_a_cote_de_la_plaque, EASTER_CHIFFRES, precision) { st ->
                st.manchesChiffres.any { it.ecartCibleChiffres == 1 }
            },

            easter("bonjour", R.string.trophee_titre_easter_bonjour, R.string.trophee_desc_easter_bonjour,
                EASTER_LETTRES, vocabulaire) { "BONJOUR" in it.mots },
            easter("palindrome", R.string.trophee_titre_easter_palindrome, R.string.trophee_desc_easter_palindrome,
                EASTER_LETTRES, vocabulaire) { st -> st.mots.any { it.length >= 5 && estPalindrome(it) } },
            easter("alphabet_complet", R.string.trophee_titre_easter_alphabet_complet,
                R.string.trophee_desc_easter_alphabet_complet, EASTER_LETTRES, vocabulaire) { st ->
                st.mots.flatMap { it.toList() }.toSet().containsAll(('A'..'Z').toList())
            },
            easter("mot_rare", R.string.trophee_titre_easter_mot_rare, R.string.trophee_desc_easter_mot_rare,
                EASTER_LETTRES, vocabulaire) { st -> st.mots.any { m -> m.any { it in "KWXYZ" } } },
            easter("meilleur_mot_tirage", R.string.trophee_titre_easter_meilleur_mot_tirage,
                R.string.trophee_desc_easter_meilleur_mot_tirage, EASTER_LETTRES, vocabulaire) { st ->
                st.manchesLettres.any { it.meilleurMotTirageJoue == true }
            },
            easter("mot_unique_tirage", R.string.trophee_titre_easter_mot_unique_tirage,
                R.string.trophee_desc_easter_mot_unique_tirage, EASTER_LETTRES, vocabulaire) { st ->
                st.manchesLettres.any { it.motUniqueTirageJoue == true }
            },

            easter("speedrun", R.string.trophee_titre_easter_speedrun, R.string.trophee_desc_easter_speedrun,
                EASTER_GENERAL, R.string.easter_avant_timing) { st ->
                st.manches.any { it.bonneReponse && (it.dureeSecondesManche ?: Int.MAX_VALUE) <= 5 }
            },
            easter("va_tout", R.string.trophee_titre_easter_va_tout, R.string.trophee_desc_easter_va_tout,
                EASTER_GENERAL, R.string.easter_avant_timing) { st ->
                st.manches.any { it.bonneReponse && (it.tempsRestantSecondesValidation ?: Int.MAX_VALUE) <= 1 }
            },
            easter("polyvalent", R.string.trophee_titre_easter_polyvalent, R.string.trophee_desc_easter_polyvalent,
                EASTER_GENERAL, exploration) { st ->
                st.parties.any { p ->
                    p.manches.any { it.mode == ModeJeu.CHIFFRES && it.bonneReponse } &&
                        p.manches.any { it.mode == ModeJeu.LETTRES && (it.motJoue?.length ?: 0) >= 8 }
                }
            },
            easter("curieux", R.string.trophee_titre_easter_curieux, R.string.trophee_desc_easter_curieux,
                EASTER_GENERAL, exploration) { it.reglesVues },
            easter("data_lover", R.string.trophee_titre_easter_data_lover, R.string.trophee_desc_easter_data_lover,
                EASTER_GENERAL, exploration) { it.visitesStats >= 20 },
            easter("multi_niveaux", R.string.trophee_titre_easter_multi_niveaux, R.string.trophee_desc_easter_multi_niveaux,
                EASTER_GENERAL, exploration) { st ->
                st.manches.map { it.niveauCode }.containsAll(Niveau.entries.map { it.name })
            },
            easter("touche_a_tout", R.string.trophee_titre_easter_touche_a_tout, R.string.trophee_desc_easter_touche_a_tout,
                EASTER_GENERAL, exploration) { st -> st.sessions.map { it.session.type }.containsAll(TypePartie.entries) },
            easter("specialiste_complet", R.string.trophee_titre_easter_specialiste_complet,
                R.string.trophee_desc_easter_specialiste_complet, EASTER_GENERAL, exploration) { st ->
                st.defis.map { it.type }.containsAll(TypeDefi.entries)
            },
            easter("oiseau_de_nuit", R.string.trophee_titre_easter_oiseau_de_nuit, R.string.trophee_desc_easter_oiseau_de_nuit,
                EASTER_GENERAL, R.string.easter_avant_heure) { st -> st.moments.any { it.hour < 5 } },
            easter("rituel_dimanche", R.string.trophee_titre_easter_rituel_dimanche,
                R.string.trophee_desc_easter_rituel_dimanche, EASTER_GENERAL, R.string.easter_avant_heure) {
                // Shares the time-based hint with oiseau_de_nuit, which checks for any play moment
                // with an hour below 5, that is from 00:00 to 04:59.
                it.plusLongueSuiteDimanches >= 4
            },
            easter("constance", R.string.trophee_titre_easter_constance, R.string.trophee_desc_easter_constance,
                EASTER_GENERAL, R.string.easter_avant_assiduite) { it.plusLongueSuiteJoues >= 7 },
            easter("noce_de_chene", R.string.trophee_titre_easter_noce_de_chene, R.string.trophee_desc_easter_noce_de_chene,
                EASTER_GENERAL, R.string.easter_avant_assiduite) { it.joursJoues.size >= 80 },
            easter("ca_ne_sarrete_jamais", R.string.trophee_titre_easter_ca_ne_sarrete_jamais,
                R.string.trophee_desc_easter_ca_ne_sarrete_jamais, EASTER_GENERAL, R.string.easter_avant_longue_haleine) {
                // Uses the same long-haul hint that tempsDeJeu sets for the two playtime trophies
                // after it: 36_000 s (10 h) and SECONDES_CENT_HEURES (100 h), both tracked as
                // duration progress on secondesJouees.
                it.maxPartiesUnJour >= 10
            },
            tempsDeJeu("marathon", R.string.trophee_titre_easter_marathon, R.string.trophee_desc_easter_marathon, 36_000),
            tempsDeJeu("cent_heures", R.string.trophee_titre_easter_cent_heures, R.string.trophee_desc_easter_cent_heures,
                SECONDES_CENT_HEURES),

            easter("aucune_idee", R.string.trophee_titre_easter_aucune_idee, R.string.trophee_desc_easter_aucune_idee,
                EASTER_SECRETS, secret) { st -> st.manchesLettres.any { it.motJoue == null && it.longueurMotInvalide == null } },
            easter("mot_invalide_dix_lettres", R.string.trophee_titre_easter_mot_invalide_dix_lettres,
                R.string.trophee_desc_easter_mot_invalide_dix_lettres, EASTER_SECRETS, secret) { st ->
                st.manchesLettres.any { it.longueurMotInvalide == 10 }
            },
            easter("toit_du_monde", R.string.trophee_titre_easter_toit_du_monde, R.string.trophee_desc_easter_toit_du_monde,
                EASTER_SECRETS, secret) { st -> st.manchesChiffres.any { (it.maxEtapeIntermediaireChiffres ?: 0) >= 10_000 } },
            easter("ex_aequo", R.string.trophee_titre_easter_ex_aequo, R.string.trophee_desc_easter_ex_aequo,
                EASTER_SECRETS, secret) { st -> st.sessions.any { it.session.egaliteDuel == true } },
            easter("symetrie", R.string.trophee_titre_easter_symetrie, R.string.trophee_desc_easter_symetrie,
                EASTER_SECRETS, secret) { st ->
                st.parties.any { p ->
                    val lettres = p.manches.filter { it.mode == ModeJeu.LETTRES }.sumOf { it.score }
                    // The positive check stops a game scoring 0 in both modes from counting; 12
                    // letter points against 12 number points unlocks it.
                    lettres > 0 && lettres == p.manches.filter { it.mode == ModeJeu.CHIFFRES }.sumOf { it.score }
                }
            },
        ))
    }

    /** Rang du joueur : le plus haut palier dont tous les trophées, et ceux des paliers inférieurs, sont obtenus. */
    fun rangJoueur(ids: Set<String>): Palier? =
        Palier.entries.takeWhile { p -> TOUS.all { it.palier != p || it.id in ids } }.lastOrNull()

    /** Icône (émoji) d'un trophée, selon sa famille. */
    fun iconeTrophee(id: String): String = when {
        // The first matching prefix wins, and ids come from TOUS. parties_ ids hit this line,
        // while partie_parfaite_* and partie_mots_min_* fall to "partie_" because "parties" does
        // not match them.
        id.startsWith("parties") -> "🎮"
        id.startsWith("score") -> "⭐"
        id.startsWith("compte_exact") -> "🎯"
        id.startsWith("partie_") -> "💎"
        id.startsWith("mot_") -> "📝"
        id.startsWith("duo") -> "👥"
        // The defi_ prefixes are all distinct, and defi_mots_max is not caught by "mot_" because
        // only prefixes are tested.
        id.startsWith("defi_serie") -> "🔥"
        id.startsWith("defi_chrono") -> "⏱️"
        id.startsWith("defi_mots_max") -> "📚"
        id.startsWith("defi_points") -> "🏅"
        id.startsWith("defi_quotidien") -> "📅"
        // Matches the section meta-trophies; every easter_ id has no branch of its own and falls
        // to the egg.
        id.startsWith("section") -> "🏆"
        else -> "🥚"
    }
}
