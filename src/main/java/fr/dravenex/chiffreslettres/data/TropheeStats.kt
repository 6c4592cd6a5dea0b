package fr.dravenex.chiffreslettres.data

import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId

/**
 * Ce que les règles des trophées lisent : l'historique du profil, ses défis, ses défis
 * quotidiens, ses visites d'écrans et les trophées déjà débloqués. Les parties comptées par
 * les trophées de parties sont les parties solo ; les duos sont les autres sortes de partie.
 */
data class TropheeStats(
    val sessions: List<SessionAvecManches> = emptyList(),
    val defis: List<DefiEntity> = emptyList(),
    val defisQuotidiens: List<DefiQuotidienEntity> = emptyList(),
    val visitesStats: Int = 0,
    val reglesVues: Boolean = false,
    val idsDebloques: Set<String> = emptySet(),
) {
    /**
     * Only SOLO sessions count as games here. DUO, RESEAU and DUEL_MOTS all go into partiesDuo.
     */
    val parties = sessions.filter { it.session.type == TypePartie.SOLO }
    val partiesTerminees = parties.size
    val partiesDuo = sessions.size - partiesTerminees
    val scoresParties = parties.map { it.session.scoreTotal }
    val meilleurScorePartie = scoresParties.maxOrNull() ?: 0

    val manches = parties.flatMap { it.manches }
    val manchesLettres = manches.filter { it.mode == ModeJeu.LETTRES }
    val manchesChiffres = manches.filter { it.mode == ModeJeu.CHIFFRES }
    /** Manches de chiffres où le compte est exact. */
    val comptesExacts = manchesChiffres.filter { it.ecartCibleChiffres == 0 }
    /** Mots valides joués, en majuscules. */
    val mots = manchesLettres.mapNotNull { it.motJoue?.uppercase() }
    val motLePlusLong = mots.maxOfOrNull { it.length } ?: 0

    /** Une partie avec des manches de chiffres, toutes à compte exact. */
    val partieParfaiteChiffres = parties.any { p ->
        val chiffres = p.manches.filter { it.mode == ModeJeu.CHIFFRES }
        // A game with no numbers round is not perfect, even though all() on an empty list is true.
        chiffres.isNotEmpty() && chiffres.all { it.ecartCibleChiffres == 0 }
    }
    /** Plus grande longueur minimale des mots d'une partie (toutes ses manches de lettres ont un mot). */
    val meilleurMotsMinPartie = motsMinPartie(parties)
    /**
     * Every round of the game, letters or numbers, must be at MATHIEU. A game with no rounds is
     * excluded.
     */
    val meilleurMotsMinPartieMathieu =
        motsMinPartie(parties.filter { p -> p.manches.isNotEmpty() && p.manches.all { it.niveauCode == MATHIEU } })

    /** Plus longue suite de jours consécutifs réussis au défi quotidien. */
    val serieQuotidienne = plusLongueSuite(defisQuotidiens.map { LocalDate.parse(it.jour) })
    /**
     * niveauxReussis is a comma-separated list of level codes. jour must be an ISO date
     * (yyyy-MM-dd), or LocalDate.parse throws.
     */
    val serieQuotidienneMathieu = plusLongueSuite(
        defisQuotidiens.filter { MATHIEU in it.niveauxReussis.split(',') }.map { LocalDate.parse(it.jour) }
    )

    /** Moments où le joueur a fini une partie. */
    val moments = sessions.map { Instant.ofEpochMilli(it.session.date).atZone(ZoneId.systemDefault()).toLocalDateTime() }
    /**
     * Days are taken in the current system time zone, so changing the zone can move a game to
     * another day.
     */
    val joursJoues = moments.map { it.toLocalDate() }.toSet()
    val plusLongueSuiteJoues = plusLongueSuite(joursJoues)
    /** Plus longue suite de dimanches consécutifs avec une partie. */
    val plusLongueSuiteDimanches = plusLongueSuite(joursJoues.filter { it.dayOfWeek == DayOfWeek.SUNDAY }, 7)
    val maxPartiesUnJour = moments.groupingBy { it.toLocalDate() }.eachCount().values.maxOrNull() ?: 0
    /** Temps de jeu cumulé (manches de toutes les parties et défis), en secondes. */
    val secondesJouees = sessions.sumOf { s -> s.manches.sumOf { it.dureeSecondesManche ?: 0 } } + defis.sumOf { it.dureeSecondes }

    /** Record d'un défi, au [mode] donné (tous si null) et parmi les [niveaux] donnés (tous si null). */
    fun recordDefi(type: TypeDefi, mode: ModeJeu? = null, niveaux: Collection<String>? = null): Int =
        defis.filter { it.type == type && (mode == null || it.mode == mode) && (niveaux == null || it.niveauCode in niveaux) }
            .maxOfOrNull { it.serie } ?: 0

    private companion object {
        const val MATHIEU = "MATHIEU"

        fun motsMinPartie(parties: List<SessionAvecManches>): Int = parties.maxOfOrNull { p ->
            val lettres = p.manches.filter { it.mode == ModeJeu.LETTRES }
            // 0 when the game has no letters round or a round without a word. For example, words
            // of 5, 7 and 6 letters give 5.
            if (lettres.isEmpty() || lettres.any { it.motJoue == null }) 0 else lettres.minOf { it.motJoue!!.length }
        } ?: 0

        fun plusLongueSuite(jours: Collection<LocalDate>, pas: Long = 1): Int {
            var meilleure = 0
            var suite = 0
            var precedent: LocalDate? = null
            // The sorted set drops duplicate days and orders the rest. With days 3, 4, 5 and 7,
            // the result is 3. With pas 7, Sundays 1, 8 and 22 give 2.
            for (jour in jours.toSortedSet()) {
                suite = if (precedent != null && jour == precedent.plusDays(pas)) suite + 1 else 1
                meilleure = maxOf(meilleure, suite)
                precedent = jour
            }
            return meilleure
        }
    }
}
