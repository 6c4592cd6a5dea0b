/*
 * Checks trophy unlocking on an in-memory database. A saved solo game followed by reevaluer must
 * unlock exactly five trophies, with no player rank yet and parties_10 progress at one of ten. The
 * test then imports every section and bronze trophy except duo_1, plus an id absent from the
 * catalogue, and the rank stays null. A won duo game then unlocks the missing trophy and the
 * section trophy, giving bronze rank.
 */
package fr.dravenex.chiffreslettres.data

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import java.time.LocalDateTime
import java.time.ZoneId
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Saved games unlock exactly the matching trophies; rank and progress follow. */
@RunWith(RobolectricTestRunner::class)
class TropheesJobTest {
    private val ctx: Context = ApplicationProvider.getApplicationContext()
    private val db = Room.inMemoryDatabaseBuilder(ctx, AppDatabase::class.java).allowMainThreadQueries().build()
    private val historique = HistoriqueRepository(db.historiqueDao())
    private val trophees = TropheeRepository(
        db.tropheeDao(), db.historiqueDao(), db.defiDao(), db.defiQuotidienDao(), VisitesEcranStore(ctx),
    )
    /**
     * A fixed 14:00 local time, converted with the system zone so the game reads as afternoon on
     * any machine.
     */
    private val apresMidi = LocalDateTime.of(2024, 5, 15, 14, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()

    @After fun fermer() = db.close()

    /**
     * Unlocked trophy ids as a set, so order never matters.
     */
    private suspend fun debloques(id: Long) = trophees.tropheesDebloques(id).first().map { it.trophyId }.toSet()

    /**
     * Ids of the catalogue trophies that match filtre.
     */
    private fun ids(filtre: (Trophee) -> Boolean) = CatalogueTrophees.TOUS.filter(filtre).map { it.id }.toSet()

    @Test
    fun lesPartiesEnregistreesDebloquentLesTropheesCorrespondants() = runBlocking {
        val id = ProfilRepository(db.profilDao()).creerProfil("Alice", "🦊")
        val chat = MancheEntity(sessionId = 0, ordre = 1, mode = ModeJeu.LETTRES, niveauCode = "ODILE", score = 4, motJoue = "CHAT")
        // A solo game worth 14: a four-letter word for 4 points and a numbers round that hits its
        // target (gap 0) for 10.
        historique.enregistrerPartie(SessionEntity(profilId = id, date = apresMidi, type = TypePartie.SOLO, scoreTotal = 14), listOf(
            chat,
            MancheEntity(sessionId = 0, ordre = 2, mode = ModeJeu.CHIFFRES, niveauCode = "ODILE", score = 10,
                cibleChiffres = 348, ecartCibleChiffres = 0),
        ))
        trophees.reevaluer(id)
        // These five ids, and no others, must be unlocked.
        val premiers = setOf("parties_1", "compte_exact_1", "partie_parfaite_chiffres", "mot_1_4", "partie_mots_min_4")
        assertEquals(premiers, debloques(id))
        assertNull(CatalogueTrophees.rangJoueur(debloques(id)))

        val habitue = CatalogueTrophees.TOUS.first { it.id == "parties_10" }
        assertEquals(1 to 10, habitue.progression!!(trophees.statistiques(id)) to habitue.objectif)

        val sectionPartie = ids { it.categorie in CatalogueTrophees.CATEGORIES_SECTION_PARTIE }
        val bronze = ids { it.palier == Palier.BRONZE }
        // Imports all section and bronze trophies except duo_1, plus an id unknown to the
        // catalogue, all stamped at apresMidi.
        trophees.importerTrophees(id, (sectionPartie + bronze - "duo_1" + "trophee_retire").map { TropheeEntity(0, it, apresMidi) })
        assertNull(CatalogueTrophees.rangJoueur(debloques(id)))

        // A won duo game one minute later that reuses the four-letter round.
        historique.enregistrerPartie(SessionEntity(profilId = id, date = apresMidi + 60_000, type = TypePartie.DUO,
            scoreTotal = 4, victoireDuel = true), listOf(chat))
        trophees.reevaluer(id)
        // Now duo_1 and section_partie_complete are also unlocked. The unknown imported id does
        // not appear among the unlocked ids.
        assertEquals(sectionPartie + bronze + "section_partie_complete", debloques(id))
        assertEquals(Palier.BRONZE, CatalogueTrophees.rangJoueur(debloques(id)))
    }
}
