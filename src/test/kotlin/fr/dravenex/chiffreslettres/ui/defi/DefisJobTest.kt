/*
 * Plays each kind of challenge to its end through its view model, on an in-memory Room database,
 * and reads back what EnregistrementDefi saved. DefiMotsMaxViewModel and
 * DefiObjectifsPointsViewModel run on a five-word dictionary, DefiViewModel runs SERIE and CHRONO
 * over letters and numbers rounds, and the last test runs the daily challenge and its streak. The
 * view models start their saves themselves, so enregistres drains the main looper and polls the
 * repository until the expected rows exist. Podium and ranking flows are read once with first().
 */
package fr.dravenex.chiffreslettres.ui.defi

import android.content.Context
import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import fr.dravenex.chiffreslettres.data.AppDatabase
import fr.dravenex.chiffreslettres.data.DefiEntity
import fr.dravenex.chiffreslettres.data.DefiQuotidienRepository
import fr.dravenex.chiffreslettres.data.DefiRepository
import fr.dravenex.chiffreslettres.data.ModeJeu
import fr.dravenex.chiffreslettres.data.ProfilRepository
import fr.dravenex.chiffreslettres.data.TropheeRepository
import fr.dravenex.chiffreslettres.data.TypeDefi
import fr.dravenex.chiffreslettres.data.VisitesEcranStore
import fr.dravenex.chiffreslettres.data.alphabet.ConfigurationAlphabetProvider
import fr.dravenex.chiffreslettres.dictionary.DictionnaireIndex
import fr.dravenex.chiffreslettres.letters.NiveauLettres
import fr.dravenex.chiffreslettres.numbers.Niveau
import fr.dravenex.chiffreslettres.numbers.Operation.FOIS
import fr.dravenex.chiffreslettres.numbers.Operation.PLUS
import fr.dravenex.chiffreslettres.ui.avancer
import fr.dravenex.chiffreslettres.ui.calcul
import fr.dravenex.chiffreslettres.ui.chiffres.ChiffresRoundViewModel
import fr.dravenex.chiffreslettres.ui.chiffres.DetailChiffresManche
import fr.dravenex.chiffreslettres.ui.indicesDe
import fr.dravenex.chiffreslettres.ui.lettres.LettresRoundViewModel
import fr.dravenex.chiffreslettres.ui.navigation.refreshDefiProgress
import fr.dravenex.chiffreslettres.ui.navigation.reportObjectifAtteintFirst
import java.time.LocalDate
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Each challenge played to its end on seed 1, saved and found again in the records. */
@RunWith(RobolectricTestRunner::class)
class DefisJobTest {
    private val ctx: Context = ApplicationProvider.getApplicationContext()
    /**
     * Room rejects main-thread queries by default. allowMainThreadQueries lets runBlocking calls
     * on the test thread and saves launched on the main looper reach the database.
     */
    private val db = Room.inMemoryDatabaseBuilder(ctx, AppDatabase::class.java).allowMainThreadQueries().build()
    private val defis = DefiRepository(db.defiDao())
    private val quotidiens = DefiQuotidienRepository(db.defiQuotidienDao())
    /**
     * JUnit 4 creates a new test instance for each test, so each test gets a fresh database and a
     * fresh profile.
     */
    private val alice = runBlocking { ProfilRepository(db.profilDao()).creerProfil("Alice", "🦊") }
    /**
     * Saves run through the same repositories and TropheeRepository as in the app, all backed by
     * this database.
     */
    private val enregistrement = EnregistrementDefi(alice, defis, TropheeRepository(
        db.tropheeDao(), db.historiqueDao(), db.defiDao(), db.defiQuotidienDao(), VisitesEcranStore(ctx),
    ))
    private val conf = ConfigurationAlphabetProvider.charger(ctx)

    /** Le tirage d'Émile à 3 voyelles de la graine 1 est « ihjreet ». */
    private val dico = DictionnaireIndex("fr", listOf("jeter", "hier", "ete", "et", "chat"))

    /**
     * Closing the in-memory database after each test discards all its rows.
     */
    @After fun fermer() = db.close()

    /** Les défis enregistrés une fois que les enregistrements lancés par les view models ont abouti. */
    private fun enregistres(nombre: Int): List<DefiEntity> {
        // Each of up to 500 tries (about 5 s of sleeps in all) first runs the pending main-looper
        // tasks so the saves can progress, then reads every stored challenge.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            val tous = runBlocking { defis.exporterDefis(alice) }
            // Returns as soon as at least nombre rows exist, possibly more; if they never appear,
            // the AssertionError below fails the test.
            if (tous.size >= nombre) return tous
            Thread.sleep(10)
        }
        throw AssertionError("$nombre défis attendus")
    }

    private suspend fun podium(type: TypeDefi, mode: ModeJeu, niveau: String) =
        defis.podiumDefi(alice, type, mode, niveau).first().map { it.serie }

    private suspend fun classement(type: TypeDefi, mode: ModeJeu, niveau: String) =
        defis.classementDefi(type, mode, niveau).first().map { it.pseudo to it.serie }

    @Test
    fun motsMaxEtObjectifsPointsJouesJusquAuBoutAvecLeursRefus() = runBlocking {
        val motsMax = DefiMotsMaxViewModel(dico, conf, NiveauLettres.EMILE, 1, enregistrement = enregistrement)
        motsMax.choisirNombreVoyelles(3)
        // Enters mot by tiles, validates it, and returns the transient rejection reason, which is
        // null when the word was accepted.
        fun proposer(mot: String): RaisonRejetMotDefiMotsMax? {
            indicesDe(motsMax.uiState.value.lettresTirees, mot).forEach(motsMax::cliquerLettre)
            motsMax.valider()
            return motsMax.uiState.value.raisonRejetTransitoire
        }
        assertEquals("ihjreet".toList(), motsMax.uiState.value.lettresTirees)
        // "et" also fits the draw but is left out, consistent with its TROP_COURT rejection below;
        // "chat" does not fit.
        assertEquals(listOf("jeter", "hier", "ete"), motsMax.uiState.value.motsPossibles)
        assertEquals(RaisonRejetMotDefiMotsMax.TROP_COURT, proposer("et"))
        assertEquals("et", motsMax.uiState.value.motRejeteTransitoire)
        // "tire" can be spelt from the drawn letters but is not in the dictionary.
        assertEquals(RaisonRejetMotDefiMotsMax.INVALIDE, proposer("tire"))
        assertEquals(null, proposer("hier"))
        assertEquals(RaisonRejetMotDefiMotsMax.DEJA_TROUVE, proposer("hier"))
        // These 10 s are the only virtual time that passes, which makes 10 the duration saved when
        // the last word ends the challenge.
        avancer(10)
        proposer("jeter")
        assertFalse(motsMax.uiState.value.termine)
        proposer("ete")
        assertEquals(RaisonFinDefiMotsMax.TOUS_MOTS_TROUVES, motsMax.uiState.value.raisonFin)
        assertEquals(listOf(TypeDefi.MOTS_MAX to 10), enregistres(1).map { it.type to it.dureeSecondes })
        // The podium holds 3, the number of words found.
        assertEquals(listOf(3), podium(TypeDefi.MOTS_MAX, ModeJeu.LETTRES, "EMILE"))

        val points = DefiObjectifsPointsViewModel(dico, conf, NiveauLettres.EMILE, 1, enregistrement = enregistrement)
        points.choisirNombreVoyelles(3)
        fun viser(mot: String): RaisonRejetMotDefiObjectifsPoints? {
            indicesDe(points.uiState.value.lettresTirees, mot).forEach(points::cliquerLettre)
            // The score shown for the typed word must equal the sum of bareme values over its
            // letters; getValue throws if a letter has no value.
            assertEquals(points.uiState.value.scoreMotSaisi, points.uiState.value.bareme.let { b -> mot.sumOf { b.getValue(it) } })
            points.valider()
            return points.uiState.value.raisonRejetTransitoire
        }
        assertEquals(listOf(3, 7, 12), points.uiState.value.objectifs.map { it.points })
        assertEquals(RaisonRejetMotDefiObjectifsPoints.SCORE_SANS_OBJECTIF, viser("et"))
        assertEquals(RaisonRejetMotDefiObjectifsPoints.INVALIDE, viser("tire"))
        assertEquals(null, viser("jeter"))
        // "jeter" met the 12-point target, as the next line shows, so playing it again scores a
        // value with no target left.
        assertEquals(RaisonRejetMotDefiObjectifsPoints.SCORE_SANS_OBJECTIF, viser("jeter"))
        assertEquals(listOf(false, false, true), points.uiState.value.objectifs.map { it.atteint })
        // "hier" and "ete" meet the two remaining targets, which ends the challenge.
        viser("hier")
        viser("ete")
        assertEquals(RaisonFinDefiObjectifsPoints.TOUS_OBJECTIFS_ATTEINTS, points.uiState.value.raisonFin)
        enregistres(2)
        // The ranking lists the profile's pseudo with 3, the number of targets reached.
        assertEquals(listOf("Alice" to 3), classement(TypeDefi.OBJECTIFS_POINTS, ModeJeu.LETTRES, "EMILE"))
    }

    @Test
    fun serieDeLettresEtChronoDeChiffresJouesParManchesPuisEnregistres() = runBlocking {
        // Seed 0; each round takes its own seed from graineManche, which changes with the round
        // number.
        val serie = DefiViewModel(TypeDefi.SERIE, ModeJeu.LETTRES, "EMILE", 0, enregistrement)
        fun mancheLettres(mot: String) {
            val manche = LettresRoundViewModel(dico, conf, NiveauLettres.EMILE, serie.uiState.value.graineManche)
            manche.choisirNombreVoyelles(3)
            indicesDe(manche.uiState.value.lettresTirees, mot).forEach(manche::cliquerLettre)
            manche.valider()
            val fin = manche.uiState.value
            // The word goes to the challenge only when the round judged it valid, together with
            // the round's best word.
            serie.mancheLettresTerminee(fin.motSaisi.takeIf { fin.motJoueurValide == true }, fin.meilleurMot)
        }
        mancheLettres("jeter")
        assertEquals(1 to false, serie.uiState.value.let { it.serie to it.termine })
        serie.mancheSuivante()
        // "ovni" can be spelt from the round's draw (indicesDe would throw otherwise) but is not
        // in the dictionary, so the series stops at 1.
        mancheLettres("ovni")
        assertTrue(serie.uiState.value.termine)
        enregistres(1)
        assertEquals(listOf(1), podium(TypeDefi.SERIE, ModeJeu.LETTRES, "EMILE"))

        val chrono = DefiViewModel(TypeDefi.CHRONO, ModeJeu.CHIFFRES, "NESTOR", 0, enregistrement)
        val manche = ChiffresRoundViewModel(Niveau.NESTOR, chrono.uiState.value.graineManche, null)
        // These are the four exact steps of the NESTOR seed 1 round in ManchesJobTest, reaching
        // 683.
        manche.calcul(2, FOIS, 10)
        manche.calcul(7, PLUS, 20)
        manche.calcul(25, FOIS, 27)
        manche.calcul(675, PLUS, 8)
        manche.valider()
        chrono.mancheChiffresTerminee(manche.uiState.value.detailFinal)
        chrono.mancheSuivante()
        // No virtual time passed during the first round, so the whole 480 s budget runs in the
        // second: after 479 s it is still on, and the next second ends it.
        avancer(479)
        assertFalse(chrono.uiState.value.termine)
        avancer(1)
        assertTrue(chrono.uiState.value.termine)
        // The saved duration is the full budget, and the ranking shows a series of 1 for the
        // single exact round.
        assertEquals(480, enregistres(2).single { it.type == TypeDefi.CHRONO }.dureeSecondes)
        assertEquals(listOf("Alice" to 1), classement(TypeDefi.CHRONO, ModeJeu.CHIFFRES, "NESTOR"))
    }

    @Test
    fun defiQuotidienReussiListeLeNiveauEtProlongeLaSerie() = runBlocking {
        val jour = LocalDate.now()
        // Sixty consecutive days from today; drawing them twice must give the same list, so the
        // draw depends only on the date.
        val tirages = (0L..59L).map { tirageDefiQuotidien(jour.plusDays(it)) }
        assertEquals(tirages, (0L..59L).map { tirageDefiQuotidien(jour.plusDays(it)) })
        assertEquals(setOf(TypeDefi.SERIE, TypeDefi.CHRONO, TypeDefi.SANS_FAUTE), tirages.map { it.type }.toSet())
        assertEquals(setOf(3, 4, 5), tirages.map { it.objectif }.toSet())
        assertEquals(ModeJeu.entries.toSet(), tirages.map { it.mode }.toSet())

        // A success recorded yesterday at EMILE, so today's success should bring the streak to 2.
        quotidiens.enregistrerReussite(alice, jour.minusDays(1).toString(), "EMILE")
        val tirage = tirageDefiQuotidien(jour)
        // The daily challenge is played at ODILE, with the date's seed, the drawn objective, the
        // daily repository and today's date string as key.
        val vm = DefiViewModel(tirage.type, tirage.mode, "ODILE", graineDefiQuotidien(jour), enregistrement,
            tirage.objectif, quotidiens, jour.toString())
        // Each loop reports one successful round: "rite" equal to the best word for letters, or
        // for numbers a detail whose sixth argument, the one ReglesDefiTest's ecart helper varies,
        // is 0. The objective must not be reached before the last round.
        repeat(tirage.objectif) {
            assertFalse(vm.uiState.value.objectifAtteint)
            if (tirage.mode == ModeJeu.LETTRES) vm.mancheLettresTerminee("rite", "rite")
            else vm.mancheChiffresTerminee(DetailChiffresManche(300, 3, 300, 40, null, 0, 2))
            vm.mancheSuivante()
        }
        assertTrue(vm.uiState.value.objectifAtteint)
        // Reports the reached objective through the navigation helper; the checks below then read
        // today's ODILE success from the repository.
        reportObjectifAtteintFirst(vm.uiState.value.objectifAtteint, vm)

        val niveau = mutableStateOf<String?>(null)
        val niveaux = mutableStateOf(emptySet<String>())
        val serie = mutableStateOf(0)
        refreshDefiProgress(quotidiens, alice, jour.toString(), niveau, niveaux, serie)
        // refreshDefiProgress fills the three states with today's level, the set of levels
        // succeeded today, and a streak of 2 that counts yesterday's EMILE success.
        assertEquals(Triple("ODILE", setOf("ODILE"), 2), Triple(niveau.value, niveaux.value, serie.value))
    }
}
