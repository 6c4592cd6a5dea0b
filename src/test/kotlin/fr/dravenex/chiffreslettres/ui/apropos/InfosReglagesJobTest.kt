/*
 * Walks the app's menu, seeded with one profile and one game. Opening the rules must record them
 * as seen for that profile, About must show the text built from the apropos_version resource, and
 * in Settings the first toggle must enable the reminder and schedule an alarm. Choosing English
 * must store "en" as the profile's language. Each stored effect is polled with waitUntil because
 * the writes land after the clicks.
 */
package fr.dravenex.chiffreslettres.ui.apropos

import android.app.AlarmManager
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.espresso.Espresso
import fr.dravenex.chiffreslettres.MainActivity
import fr.dravenex.chiffreslettres.R
import fr.dravenex.chiffreslettres.data.ProfilRepository
import fr.dravenex.chiffreslettres.data.ReglagesStore
import fr.dravenex.chiffreslettres.data.VisitesEcranStore
import fr.dravenex.chiffreslettres.ui.attendre
import fr.dravenex.chiffreslettres.ui.base
import fr.dravenex.chiffreslettres.ui.cliquer
import fr.dravenex.chiffreslettres.ui.profilAvecPartie
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The rules are recorded as seen, About shows the version, Settings switch the reminder and the language. */
@RunWith(RobolectricTestRunner::class)
class InfosReglagesJobTest {
    @get:Rule val regle = createAndroidComposeRule<MainActivity>()

    @Test
    fun reglesAProposEtReglages() {
        val ctx = regle.activity.applicationContext
        // The seeded game has date 0; the returned profile id is the key for the rules-seen flag.
        val id = regle.profilAvecPartie(0L)

        regle.cliquer("Règles du jeu")
        regle.attendre("Principe du jeu")
        // reglesVues is a flow; first() reads its current value on each poll until it becomes
        // true.
        regle.waitUntil(30_000) { runBlocking { VisitesEcranStore(ctx).reglesVues(id).first() } }
        Espresso.pressBack()
        regle.cliquer("À propos")
        regle.attendre(ctx.getString(R.string.apropos_version, "1.133", 134))
        Espresso.pressBack()

        regle.cliquer("Réglages")
        // isToggleable matches the first toggle on the Settings screen, which the next check
        // expects to be the reminder.
        regle.cliquer(isToggleable())
        val alarmes = shadowOf(ctx.getSystemService(AlarmManager::class.java))
        // Both the stored flag and a scheduled alarm must hold, not just the setting.
        regle.waitUntil(30_000) { runBlocking { ReglagesStore(ctx).rappelDefiActif.first() } && alarmes.scheduledAlarms.isNotEmpty() }
        regle.cliquer("English")
        val profils = ProfilRepository(regle.base.profilDao())
        // single() also asserts that the seeded profile is the only one stored.
        regle.waitUntil(30_000) { runBlocking { profils.tousLesProfils().first().single().langue } == "en" }
    }
}
