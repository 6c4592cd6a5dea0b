/*
 * Drives the daily reminder end to end under Robolectric with MainActivity running. The test only
 * writes the setting through ReglagesStore, then watches the shadow AlarmManager and
 * NotificationManager for the app's reaction. The steps must run in this order: enable the
 * reminder, wait for the alarm, fire it, read the notification, then disable the reminder.
 */
package fr.dravenex.chiffreslettres.rappel

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.os.Looper
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import fr.dravenex.chiffreslettres.MainActivity
import fr.dravenex.chiffreslettres.R
import fr.dravenex.chiffreslettres.data.ReglagesStore
import java.time.Instant
import java.time.ZoneId
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Flipping the setting schedules the daily alarm, which posts the notification, then cancels it. */
@RunWith(RobolectricTestRunner::class)
class RappelQuotidienTest {
    @get:Rule val regle = createAndroidComposeRule<MainActivity>()

    @Test
    fun leReglageProgrammePuisAnnuleLeRappel() {
        val ctx = regle.activity.applicationContext
        val alarmes = shadowOf(ctx.getSystemService(AlarmManager::class.java))
        val reglages = ReglagesStore(ctx)
        // Lets startup work finish before asserting that no alarm exists yet.
        regle.waitForIdle()
        assertTrue(alarmes.scheduledAlarms.isEmpty())

        runBlocking { reglages.definirRappelDefiActif(true) }
        // The alarm appears some time after the store write, so the test polls for up to 20 s
        // instead of asserting at once.
        regle.waitUntil(20_000) { alarmes.scheduledAlarms.isNotEmpty() }
        val alarme = alarmes.scheduledAlarms.single()
        // There must be one alarm, repeating every day, due in the future, at hour 18 in the
        // device's default zone.
        assertEquals(AlarmManager.INTERVAL_DAY, alarme.intervalMs)
        assertTrue(alarme.triggerAtMs > System.currentTimeMillis())
        assertEquals(18, Instant.ofEpochMilli(alarme.triggerAtMs).atZone(ZoneId.systemDefault()).hour)

        alarmes.fireAlarm(alarme)
        // Runs the work queued on the main looper by the fired alarm before notifications are
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        val notification = shadowOf(ctx.getSystemService(NotificationManager::class.java)).allNotifications.single()
        // The title is compared with the string resource rather than a literal, so the check
        // follows the active locale.
        assertEquals(ctx.getString(R.string.rappel_notification_titre), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())

        runBlocking { reglages.definirRappelDefiActif(false) }
        // Turning the setting off must leave no scheduled alarm; the test polls again because this
        // also happens asynchronously.
        regle.waitUntil(20_000) { alarmes.scheduledAlarms.isEmpty() }
    }
}
