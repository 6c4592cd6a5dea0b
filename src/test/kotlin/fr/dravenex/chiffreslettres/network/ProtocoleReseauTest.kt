/*
 * Checks the line protocol. Each MessageReseau kind must encode to JSON with no raw newline and
 * decode back to an equal message. A ConnexionSocket reading a stream must deliver only the
 * messages before the first malformed line and show as closed. It must also run its close callback
 * exactly once, even when fermer is called afterwards.
 */
package fr.dravenex.chiffreslettres.network

import fr.dravenex.chiffreslettres.network.MessageReseau.*
import java.io.ByteArrayOutputStream
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Le protocole : une ligne JSON par message, et ce qu'une ligne malformée fait de la connexion. */
@RunWith(RobolectricTestRunner::class)
class ProtocoleReseauTest {
    @Test
    fun chaqueSorteDeMessageFaitLAllerRetourSurUneLigne() {
        // Quotes, Long extremes, accents, an embedded newline, nulls, empty strings and empty
        // lists all cover edge cases of the encoding.
        val messages = listOf(
            Bonjour(ProfilReseau("Zoé \"Z\"", "🦊")),
            Configuration("NESTOR", "CONFRONTATION", listOf(Long.MIN_VALUE, 0, Long.MAX_VALUE)),
            DemarrerManche(2),
            ChoixVoyelles(1, 5),
            ResultatDeManche(3, 9, "éclairs", null, "ligne 1\nligne 2", listOf("éclairs", "clairs")),
            ResultatDeManche(5, 7, null, 3, "", emptyList()),
            PretPourManche(4),
            ConfigurationDuelMots("POINTS", "MATHIEU", 150, true, Long.MIN_VALUE),
            ConfigurationDuelMots("DUO", "EMILE", null, false, Long.MAX_VALUE),
            MotTrouve("âme"),
            MotRetire("âme"),
            ResultatDuelMotsDuo(listOf("rose", "ose")),
            FinDuelMots("TEMPS_ECOULE", false),
        )
        for (message in messages) {
            val ligne = message.versJson()
            // A raw newline would split a message across two lines, so it must be escaped. The
            // line serves as the failure label.
            assertFalse(ligne, '\n' in ligne)
            assertEquals(message, MessageReseau.depuisJson(ligne))
        }
    }

    @Test
    fun uneLigneMalformeeFermeLaConnexionUneSeuleFois() = runBlocking {
        // Not JSON, an unknown type, and a known type without its field.
        for (malformee in listOf("pas du json", """{"type":"Inconnu"}""", """{"type":"MotTrouve"}""")) {
            // A valid message follows the malformed line but must never be delivered.
            val entree = "${DemarrerManche(1).versJson()}\n\n$malformee\n${DemarrerManche(2).versJson()}\n"
            val fermetures = AtomicInteger()
            val connexion = ConnexionSocket(entree.byteInputStream(), ByteArrayOutputStream()) { fermetures.incrementAndGet() }
            // toList returns once the flow completes, and withTimeout fails the test if that takes
            // over 5 seconds.
            assertEquals(malformee, listOf(DemarrerManche(1)), withTimeout(5_000) { connexion.messagesRecus.toList() })
            assertFalse(connexion.estOuverte.value)
            // The callback may run later, so the test waits for it; calling fermer afterwards must
            // not run it again.
            attendre { fermetures.get() == 1 }
            connexion.fermer()
            assertEquals(1, fermetures.get())
        }
    }
}
