/*
 * Runs the statistics data layer against an in-memory Room database, with five repositories built
 * on its DAOs. The first test creates two profiles and saves games, a challenge, a daily success
 * and trophies for the first profile. It then exports that profile through a content URI backed by
 * Robolectric's shadow resolver, resets the profile, imports the same bytes and checks that the
 * data matches the earlier snapshot. The second test imports a foreign JSON document and checks
 * the error message and that the data is unchanged. Both tests compare snapshots from donnees.
 */
package fr.dravenex.chiffreslettres.data

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.mutableStateOf
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import fr.dravenex.chiffreslettres.ui.statistiques.importerStatistiquesJoueur
import fr.dravenex.chiffreslettres.ui.statistiques.lancerExportStatistiques
import fr.dravenex.chiffreslettres.ui.statistiques.reinitialiserStatistiquesJoueur
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A profile, a saved game read back, an export / reset / import round trip of the statistics. */
@RunWith(RobolectricTestRunner::class)
class DonneesJobTest {
    private val ctx: Context = ApplicationProvider.getApplicationContext()
    /**
     * allowMainThreadQueries lets DAO calls run on the test thread inside runBlocking. JUnit
     * builds a new instance for each test, so each test gets an empty database, which fermer
     * closes.
     */
    private val db = Room.inMemoryDatabaseBuilder(ctx, AppDatabase::class.java).allowMainThreadQueries().build()
    private val profils = ProfilRepository(db.profilDao())
    private val historique = HistoriqueRepository(db.historiqueDao())
    private val defis = DefiRepository(db.defiDao())
    private val quotidiens = DefiQuotidienRepository(db.defiQuotidienDao())
    /**
     * Besides its own DAO, the trophy repository takes the history, challenge and daily DAOs and a
     * screen-visit store on the same context.
     */
    private val trophees = TropheeRepository(
        db.tropheeDao(), db.historiqueDao(), db.defiDao(), db.defiQuotidienDao(), VisitesEcranStore(ctx),
    )
    /**
     * One letters round and one numbers round, with sessionId left at 0. Later asserts compare
     * against these after zeroing the ids of rows read back.
     */
    private val manches = listOf(
        MancheEntity(sessionId = 0, ordre = 1, mode = ModeJeu.LETTRES, niveauCode = "ODILE", score = 6, motJoue = "MAISON",
            meilleurMotTirageJoue = false, dureeSecondesManche = 30),
        MancheEntity(sessionId = 0, ordre = 2, mode = ModeJeu.CHIFFRES, niveauCode = "ODILE", score = 10,
            cibleChiffres = 348, ecartCibleChiffres = 0, nombreOperationsChiffres = 3),
    )

    @After fun fermer() = db.close()

    private fun partie(profil: Long, date: Long, score: Int) =
        SessionEntity(profilId = profil, date = date, type = TypePartie.SOLO, scoreTotal = score)

    /**
     * Snapshot of one profile's export as four lists: sessions with their rounds, challenges,
     * daily successes and trophies. Session, round and challenge ids are set to 0 because a
     * reimport inserts new rows with new keys. Trophies are sorted by trophyId, so the export
     * order cannot break equality.
     */
    private suspend fun donnees(id: Long) = listOf(
        historique.exporterSessions(id).map { it.session.copy(id = 0) to it.manches.map { m -> m.copy(id = 0, sessionId = 0) } },
        defis.exporterDefis(id).map { it.copy(id = 0) },
        quotidiens.exporterReussites(id),
        trophees.exporterTrophees(id).sortedBy { it.trophyId },
    )

    @Test
    fun partieEnregistreePuisExporteeReinitialiseeEtReimportee() = runBlocking {
        val alice = profils.creerProfil("Alice", "🦊")
        val bob = profils.creerProfil("Bob", "🐻")
        assertEquals(listOf("Alice", "Bob"), profils.tousLesProfils().first().map { it.pseudo })

        // The first profile gets a 42-point game with both rounds and a 30-point game with the
        // first round only. The second profile gets one 50-point game.
        historique.enregistrerPartie(partie(alice, 1_000, 42), manches)
        historique.enregistrerPartie(partie(alice, 2_000, 30), manches.take(1))
        historique.enregistrerPartie(partie(bob, 3_000, 50), manches)
        assertEquals(manches, historique.exporterSessions(alice)[0].manches.map { it.copy(id = 0, sessionId = 0) })
        // The best solo game for this level is the 42-point one at date 1000, not the later
        // 30-point one.
        assertEquals(MeilleurePartieSolo(42, 1_000), historique.meilleurePartieSolo(alice, "ODILE").first())
        // The level ranking spans profiles, highest score first, with one entry per game, so the
        // first profile appears twice.
        assertEquals(listOf("Bob" to 50, "Alice" to 42, "Alice" to 30),
            historique.classementParNiveau("ODILE").first().map { it.pseudo to it.score })

        defis.enregistrer(DefiEntity(profilId = alice, mode = ModeJeu.LETTRES, niveauCode = "ODILE", type = TypeDefi.SERIE,
            serie = 4, date = 4_000, dureeSecondes = 90))
        quotidiens.enregistrerReussite(alice, "2024-05-01", "ODILE")
        trophees.reevaluer(alice)
        val avant = donnees(alice)
        // All four lists must be non-empty, so the round trip below covers each kind of data.
        assertTrue(avant.none { it.isEmpty() })

        val uri = Uri.parse("content://tests/statistiques.json")
        val fichier = ByteArrayOutputStream()
        // The shadow resolver returns this in-memory stream when uri is opened for writing, which
        // keeps the exported bytes for the import step.
        shadowOf(ctx.contentResolver).registerOutputStream(uri, fichier)
        val erreur = mutableStateOf<String?>(null)
        lancerExportStatistiques(historique, alice, defis, quotidiens, trophees, "Échec : %s", ctx, uri, "écriture", erreur)
        assertNull(erreur.value)

        reinitialiserStatistiquesJoueur(historique, alice, defis, quotidiens, trophees)
        // After the reset, all four of the first profile's lists are empty, while the ranking
        // still holds the second profile's game.
        assertTrue(donnees(alice).all { it.isEmpty() })
        assertEquals(listOf("Bob"), historique.classementParNiveau("ODILE").first().map { it.pseudo })

        // The same uri now reads back the exported bytes.
        shadowOf(ctx.contentResolver).registerInputStream(uri, ByteArrayInputStream(fichier.toByteArray()))
        importerStatistiquesJoueur(historique, alice, defis, quotidiens, trophees, "invalide", "Échec : %s", ctx, uri,
            "lecture", erreur)
        assertNull(erreur.value)
        // The reimported snapshot equals the one taken before the export, and the best solo game
        // is back. The second profile still has exactly one session.
        assertEquals(avant, donnees(alice))
        assertEquals(MeilleurePartieSolo(42, 1_000), historique.meilleurePartieSolo(alice, "ODILE").first())
        assertEquals(1, historique.exporterSessions(bob).size)
    }

    @Test
    fun unFichierRefuseLaisseLesDonneesIntactes() = runBlocking {
        val alice = profils.creerProfil("Alice", "🦊")
        historique.enregistrerPartie(partie(alice, 1_000, 42), manches)
        val avant = donnees(alice)
        val uri = Uri.parse("content://tests/autre.json")
        // Valid JSON whose application field differs, so the import must reject it.
        shadowOf(ctx.contentResolver).registerInputStream(uri, ByteArrayInputStream("""{"application":"autre"}""".toByteArray()))
        val erreur = mutableStateOf<String?>(null)
        importerStatistiquesJoueur(historique, alice, defis, quotidiens, trophees, "invalide", "Échec : %s", ctx, uri,
            "lecture", erreur)
        assertEquals("Ce fichier n'est pas un export de statistiques de l'application.", erreur.value)
        // A refused file leaves the profile's snapshot exactly as it was.
        assertEquals(avant, donnees(alice))
    }
}
