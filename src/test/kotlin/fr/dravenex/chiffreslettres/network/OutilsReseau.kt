package fr.dravenex.chiffreslettres.network

import android.os.Looper
import fr.dravenex.chiffreslettres.data.AppDatabase
import fr.dravenex.chiffreslettres.data.SessionAvecManches
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf

/** Fait tourner la boucle principale (celle des view models) jusqu'à [condition], dix secondes au plus. */
internal fun attendre(condition: () -> Boolean) {
    val limite = System.currentTimeMillis() + 10_000
    while (!condition()) {
        // Throws IllegalStateException "Délai dépassé" after ten seconds.
        check(System.currentTimeMillis() < limite) { "Délai dépassé" }
        // idle() runs the tasks queued on the main looper; the sleep lets socket threads make
        // progress between passes.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
}

/** Les parties enregistrées des profils 1 (hôte) et 2 (invité), une chacun. */
internal fun AppDatabase.partiesHoteEtInvite(): Pair<SessionAvecManches, SessionAvecManches> {
    fun parties(id: Long) = runBlocking { historiqueDao().sessionsAvecManches(id) }
    // Returns only once each profile has a saved game.
    attendre { parties(1).isNotEmpty() && parties(2).isNotEmpty() }
    // single() fails if either profile has more than one game.
    return parties(1).single() to parties(2).single()
}
