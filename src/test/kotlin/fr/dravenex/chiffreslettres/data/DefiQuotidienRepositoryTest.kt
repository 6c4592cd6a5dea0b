/*
 * Tests DefiQuotidienRepository against an in-memory Room database. One test checks how the
 * current series counts consecutive days back from today. The other checks that a day's record
 * keeps each level succeeded and reports the highest one.
 */
package fr.dravenex.chiffreslettres.data

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DefiQuotidienRepositoryTest {
    /**
     * Main-thread queries are allowed because the tests call the suspend functions from
     * runBlocking.
     */
    private val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), AppDatabase::class.java)
        .allowMainThreadQueries().build()
    private val profils = ProfilRepository(db.profilDao())
    private val repo = DefiQuotidienRepository(db.defiQuotidienDao())

    @After fun fermer() = db.close()

    @Test
    fun laSerieCompteLesJoursConsecutifsJusquAAujourdhuiOuHier() = runBlocking {
        val aujourdhui = LocalDate.now()
        // Each call creates a new profile, so the records of one case never reach the next.
        suspend fun serie(vararg joursAvant: Long): Int {
            val id = profils.creerProfil("P", "🐱")
            for (n in joursAvant) repo.enregistrerReussite(id, aujourdhui.minusDays(n).toString(), "ODILE")
            return repo.serieActuelle(id)
        }
        assertEquals(0, serie())
        // Today and the two days before give 3; yesterday and the day before give 2, so a series
        // may end yesterday.
        assertEquals(3, serie(0, 1, 2))
        assertEquals(2, serie(1, 2))
        // A gap yesterday leaves only today, which gives 1; a last success two days ago gives 0.
        assertEquals(1, serie(0, 2, 3))
        assertEquals(0, serie(2, 3))
    }

    @Test
    fun leJourGardeSesNiveauxEtLePlusHaut() = runBlocking {
        val id = profils.creerProfil("P", "🐱")
        val jour = "2024-05-15"
        // Recording NESTOR twice still yields two distinct levels, and NESTOR is reported as the
        // highest over ODILE.
        for (niveau in listOf("NESTOR", "ODILE", "NESTOR")) repo.enregistrerReussite(id, jour, niveau)
        assertEquals("NESTOR", repo.niveauReussiAujourdhui(id, jour))
        assertEquals(setOf("NESTOR", "ODILE"), repo.niveauxReussisAujourdhui(id, jour))
        repo.enregistrerReussite(id, jour, "MATHIEU")
        assertEquals("MATHIEU", repo.niveauReussiAujourdhui(id, jour))
        // A day with no success gives null for the highest level and an empty set for the levels.
        assertNull(repo.niveauReussiAujourdhui(id, "2024-05-16"))
        assertEquals(emptySet<String>(), repo.niveauxReussisAujourdhui(id, "2024-05-16"))
    }
}
