/*
 * Tests the trophy rules of CatalogueTrophees and the player rank. Helpers build sessions, rounds
 * and challenge records on a fixed Wednesday afternoon, and debloques returns the ids of every
 * catalogue trophy whose estDebloque is true for the given stats. Each test then checks ids at a
 * threshold and just beside it, so off-by-one changes in the rules show up here.
 */
package fr.dravenex.chiffreslettres.data

import fr.dravenex.chiffreslettres.data.Palier.ARGENT
import fr.dravenex.chiffreslettres.data.Palier.BRONZE
import fr.dravenex.chiffreslettres.data.Palier.DIAMANT
import fr.dravenex.chiffreslettres.data.Palier.OR
import fr.dravenex.chiffreslettres.data.Palier.PLATINE
import java.time.LocalDateTime
import java.time.ZoneId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class CatalogueTropheesTest {
    /** A Wednesday afternoon. */
    private val mercredi = LocalDateTime.of(2024, 5, 15, 14, 0)

    /**
     * Uses the system time zone so the local hour and weekday of a moment match what the
     * time-based rules read.
     */
    private fun millis(moment: LocalDateTime) = moment.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()

    /**
     * By default a game is solo, scores zero and falls on the fixed Wednesday; tests override only
     * what a rule reads.
     */
    private fun partie(vararg manches: MancheEntity, score: Int = 0, type: TypePartie = TypePartie.SOLO, moment: LocalDateTime = mercredi) =
        SessionAvecManches(SessionEntity(profilId = 1, date = millis(moment), type = type, scoreTotal = score), manches.toList())

    /**
     * The level defaults to ODILE, and a null mot means no word was played.
     */
    private fun lettres(mot: String?, niveau: String = "ODILE", invalide: Int? = null) =
        MancheEntity(sessionId = 0, ordre = 1, mode = ModeJeu.LETTRES, niveauCode = niveau, score = 0, motJoue = mot,
            longueurMotInvalide = invalide)

    private fun chiffres(cible: Int, ecart: Int) = MancheEntity(sessionId = 0, ordre = 2, mode = ModeJeu.CHIFFRES,
        niveauCode = "ODILE", score = 0, cibleChiffres = cible, ecartCibleChiffres = ecart)

    private fun serie(niveau: String, valeur: Int) = DefiEntity(profilId = 1, mode = ModeJeu.LETTRES, niveauCode = niveau,
        type = TypeDefi.SERIE, serie = valeur, date = 0)

    /**
     * Evaluates every trophy in TOUS against the same stats and keeps only the ids.
     */
    private fun debloques(stats: TropheeStats) = CatalogueTrophees.TOUS.filter { it.estDebloque(stats) }.map { it.id }.toSet()

    private fun debloques(vararg parties: SessionAvecManches) = debloques(TropheeStats(sessions = parties.toList()))

    /**
     * Collects all trophy ids of the given tiers, which are used as inputs for rangJoueur.
     */
    private fun ids(vararg paliers: Palier) = CatalogueTrophees.TOUS.filter { it.palier in paliers }.map { it.id }.toSet()

    @Test
    fun lesSeuilsSontAtteintsExactementPasUnEnDessous() {
        // A score of 50 reaches the 50 threshold, while 49 yields exactly the 20, 30 and 40 score
        // trophies.
        assertTrue("score_1_50" in debloques(partie(score = 50)))
        assertEquals(setOf("score_1_20", "score_1_30", "score_1_40"), debloques(partie(score = 49)).filter { it.startsWith("score") }.toSet())
        // Ten games of at least 40 are needed: nine at 40 plus one at 39 fail.
        assertTrue("score_10_40" in debloques(*Array(10) { partie(score = 40) }))
        assertFalse("score_10_40" in debloques(*Array(9) { partie(score = 40) }, partie(score = 39)))

        // Ten sessions where one is a duo unlock the duo trophy but not parties_10, so that count
        // takes only the solo games here.
        val neufSoloUnDuo = debloques(*Array(9) { partie() }, partie(type = TypePartie.DUO))
        assertTrue("duo_1" in neufSoloUnDuo && "parties_10" !in neufSoloUnDuo)
        assertTrue("parties_10" in debloques(*Array(10) { partie() }))

        // A series of 10 at one level unlocks that level's letters trophy and the general letters
        // 8 trophy. It unlocks neither the numbers variant nor a higher level's 12, and the same
        // series at another level does not count.
        val monique = debloques(TropheeStats(defis = listOf(serie("MONIQUE", 10))))
        assertTrue("defi_serie_niveau_monique_lettres_10" in monique && "defi_serie_lettres_8" in monique)
        assertFalse("defi_serie_niveau_monique_chiffres_10" in monique || "defi_serie_niveau_mathieu_lettres_12" in monique)
        assertFalse("defi_serie_niveau_monique_lettres_10" in debloques(TropheeStats(defis = listOf(serie("NESTOR", 10)))))
    }

    @Test
    fun partiesParfaitesEtMotsMinimaux() {
        // Every numbers round exactly on target makes a perfect game; one round off by one loses
        // it but unlocks the near-miss trophy, and a letters-only game never qualifies.
        assertTrue("partie_parfaite_chiffres" in debloques(partie(chiffres(348, 0), chiffres(200, 0))))
        val unEcart = debloques(partie(chiffres(348, 0), chiffres(200, 1)))
        assertTrue("partie_parfaite_chiffres" !in unEcart && "easter_a_cote_de_la_plaque" in unEcart)
        assertFalse("partie_parfaite_chiffres" in debloques(partie(lettres("MAISON"))))

        // The minimum counts the shortest word of the game: words of 6 and 7 letters unlock min_6
        // but not min_7, and the single 7-letter word still counts on its own.
        val six = debloques(partie(lettres("MAISON"), lettres("CHATONS")))
        assertTrue("partie_mots_min_6" in six && "partie_mots_min_7" !in six && "mot_1_7" in six)
        // A round with no word stops the minimum trophies even when the other word is long.
        assertFalse("partie_mots_min_4" in debloques(partie(lettres("CHATONS"), lettres(null))))
        // The level-specific minimum needs every round played at that level.
        assertTrue("partie_mots_min_mathieu_7" in debloques(partie(lettres("CHATONS", "MATHIEU"), lettres("MAISONS", "MATHIEU"))))
        assertFalse("partie_mots_min_mathieu_7" in debloques(partie(lettres("CHATONS", "MATHIEU"), lettres("MAISONS"))))
    }

    @Test
    fun lesTropheesDeSectionDemandentTouteLaSection() {
        // Passing the whole partie section as already unlocked completes it; removing a single id,
        // duo_100, is enough to block the section trophy.
        val section = CatalogueTrophees.TOUS.filter { it.categorie in CatalogueTrophees.CATEGORIES_SECTION_PARTIE }.map { it.id }.toSet()
        val complete = debloques(TropheeStats(idsDebloques = section))
        assertTrue("section_partie_complete" in complete && "section_defi_complete" !in complete)
        assertFalse("section_partie_complete" in debloques(TropheeStats(idsDebloques = section - "duo_100")))
    }

    @Test
    fun easterEggs() {
        // An exact 97 counts as prime but is neither round nor symmetric, and missing it by one
        // loses the prime trophy; an exact 300 is round but not prime.
        val premier = debloques(partie(chiffres(97, 0)))
        assertTrue("easter_nombre_premier" in premier && "easter_compte_rond" !in premier && "easter_symetrique" !in premier)
        assertFalse("easter_nombre_premier" in debloques(partie(chiffres(97, 1))))
        val rond = debloques(partie(chiffres(300, 0)))
        assertTrue("easter_compte_rond" in rond && "easter_nombre_premier" !in rond)

        // A five-letter palindrome qualifies while the four-letter one here does not.
        assertTrue("easter_palindrome" in debloques(partie(lettres("RADAR"))))
        assertFalse("easter_palindrome" in debloques(partie(lettres("ELLE"))))
        // No word and no invalid length gives the no-idea trophy, while an invalid six-letter
        // attempt does not.
        assertTrue("easter_aucune_idee" in debloques(partie(lettres(null))))
        assertFalse("easter_aucune_idee" in debloques(partie(lettres(null, invalide = 6))))

        // 04:59 still counts as night; one minute later, 05:00, does not.
        val nuit = mercredi.withHour(4).withMinute(59)
        assertTrue("easter_oiseau_de_nuit" in debloques(partie(moment = nuit)))
        assertFalse("easter_oiseau_de_nuit" in debloques(partie(moment = nuit.plusMinutes(1))))
        // Four days after a Wednesday is a Sunday. Four Sundays in a row unlock the trophy, but
        // skipping one week (weeks 0, 1, 3 and 4) does not.
        val dimanche = mercredi.plusDays(4)
        assertTrue("easter_rituel_dimanche" in debloques(*Array(4) { partie(moment = dimanche.plusWeeks(it.toLong())) }))
        assertFalse("easter_rituel_dimanche" in debloques(*Array(4) { partie(moment = dimanche.plusWeeks(if (it < 2) it.toLong() else it + 1L)) }))
    }

    @Test
    fun laSerieQuotidienneSeBriseSurUnJourManque() {
        // Builds one daily-challenge record per given day of the same month.
        fun jours(vararg j: Int) = TropheeStats(defisQuotidiens = j.map { DefiQuotidienEntity(1, "2024-05-%02d".format(it), 0, "ODILE", "ODILE") })
        assertTrue("defi_quotidien_7" in debloques(jours(1, 2, 3, 4, 5, 6, 7)))
        // Seven records with a missing day break the series, even though there are seven of them.
        assertFalse("defi_quotidien_7" in debloques(jours(1, 2, 3, 5, 6, 7, 8)))
    }

    @Test
    fun leRangEstLePlusHautPalierCompletSansTrou() {
        // The rank is null with nothing unlocked, and also when one bronze is missing.
        assertNull(CatalogueTrophees.rangJoueur(emptySet()))
        assertNull(CatalogueTrophees.rangJoueur(ids(BRONZE, ARGENT) - ids(BRONZE).first()))
        // Bronze, silver and platinum without gold stop at silver, and one missing gold trophy
        // also leaves the rank at silver.
        assertEquals(ARGENT, CatalogueTrophees.rangJoueur(ids(BRONZE, ARGENT, PLATINE)))
        assertEquals(ARGENT, CatalogueTrophees.rangJoueur(ids(BRONZE, ARGENT, OR) - ids(OR).last()))
        assertEquals(DIAMANT, CatalogueTrophees.rangJoueur(ids(*Palier.entries.toTypedArray())))
    }
}
