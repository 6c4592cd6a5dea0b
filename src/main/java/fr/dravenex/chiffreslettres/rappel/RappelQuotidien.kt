/*
 * Schedules a daily reminder. planifierRappelQuotidien sets an inexact repeating alarm whose
 * broadcast reaches RecepteurRappelQuotidien, which posts a notification that opens MainActivity.
 * Scheduling and cancelling both build their PendingIntent through intentionRappel, so a later
 * call replaces or cancels the earlier alarm instead of adding another one. The receiver creates
 * the channel itself before posting, so posting does not depend on an earlier call.
 */
package fr.dravenex.chiffreslettres.rappel

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import fr.dravenex.chiffreslettres.MainActivity
import fr.dravenex.chiffreslettres.R
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZonedDateTime

/**
 * Channel id shared by channel creation and the notification builder.
 */
private const val CANAL_RAPPEL = "rappel_defi_quotidien"
/**
 * Fixed id, so each day's notification replaces the previous one if it is still shown.
 */
private const val ID_NOTIFICATION_RAPPEL = 1
/**
 * Local hour of the day, 24-hour clock.
 */
private const val HEURE_RAPPEL = 18

fun creerCanalNotificationRappel(context: Context) {
    // Creating a channel that already exists with this id leaves it in place, so this can run on
    // every alarm.
    val canal = NotificationChannel(
        CANAL_RAPPEL,
        context.getString(R.string.rappel_canal_nom),
        NotificationManager.IMPORTANCE_DEFAULT,
    )
    context.getSystemService(NotificationManager::class.java)?.createNotificationChannel(canal)
}

/** Programme le rappel chaque jour à [HEURE_RAPPEL] h ; le remplace s'il l'était déjà. */
fun planifierRappelQuotidien(context: Context) {
    // Example: at 17:30 this gives 18:00 today; at exactly 18:00 or later, isAfter is false and it
    // moves to 18:00 tomorrow.
    var prochain = LocalDate.now().atTime(HEURE_RAPPEL, 0).atZone(ZoneId.systemDefault())
    if (!prochain.isAfter(ZonedDateTime.now())) prochain = prochain.plusDays(1)
    // Inexact repeating, so the system may deliver somewhat after 18:00 and batch the alarm with
    // others.
    context.getSystemService(AlarmManager::class.java)?.setInexactRepeating(
        AlarmManager.RTC_WAKEUP,
        prochain.toInstant().toEpochMilli(),
        AlarmManager.INTERVAL_DAY,
        intentionRappel(context),
    )
}

fun annulerRappelQuotidien(context: Context) {
    context.getSystemService(AlarmManager::class.java)?.cancel(intentionRappel(context))
}

/**
 * Same request code and same explicit intent with no extras on every call, so cancel matches the
 * PendingIntent that was scheduled.
 */
private fun intentionRappel(context: Context): PendingIntent = PendingIntent.getBroadcast(
    context,
    0,
    Intent(context, RecepteurRappelQuotidien::class.java),
    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
)

/** Reçoit l'alarme quotidienne et affiche la notification du défi du jour, qui ouvre l'application. */
class RecepteurRappelQuotidien : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        creerCanalNotificationRappel(context)
        val ouverture = PendingIntent.getActivity(
            context,
            0,
            Intent(context, MainActivity::class.java),
            PendingIntent.FLAG_IMMUTABLE,
        )
        val notification = Notification.Builder(context, CANAL_RAPPEL)
            .setSmallIcon(android.R.drawable.ic_popup_reminder)
            .setContentTitle(context.getString(R.string.rappel_notification_titre))
            .setContentText(context.getString(R.string.rappel_notification_texte))
            .setContentIntent(ouverture)
            .setAutoCancel(true)
            .build()
        context.getSystemService(NotificationManager::class.java)?.notify(ID_NOTIFICATION_RAPPEL, notification)
    }
}
