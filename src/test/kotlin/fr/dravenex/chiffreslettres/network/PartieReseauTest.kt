/*
 * Plays networked games between two PartieReseauViewModel instances on one in-memory database. The
 * Wi-Fi test goes through NSD on Robolectric's shadow, where the test fires the found and resolved
 * callbacks itself with the loopback address. It then plays every round in confrontation mode and
 * checks cumulative scores and both saved sessions. The Bluetooth test acts as the remote device
 * through the shadow server socket, writing and reading newline-terminated JSON messages. It then
 * closes its input and expects the host to report an error.
 */
package fr.dravenex.chiffreslettres.network

import android.bluetooth.BluetoothManager
import android.content.Context
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import fr.dravenex.chiffreslettres.data.AppDatabase
import fr.dravenex.chiffreslettres.data.HistoriqueRepository
import fr.dravenex.chiffreslettres.data.ModeJeu
import fr.dravenex.chiffreslettres.data.ResultatManche
import fr.dravenex.chiffreslettres.data.TypePartie
import fr.dravenex.chiffreslettres.numbers.Niveau
import fr.dravenex.chiffreslettres.ui.partieduo.ModeScoreDuo
import fr.dravenex.chiffreslettres.ui.partieduo.ResultatDuoManche
import fr.dravenex.chiffreslettres.ui.partieduo.TourDuo
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.net.InetAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Partie réseau entre deux view models, Wi-Fi (NSD + TCP sur la boucle locale) et Bluetooth (ombres). */
@RunWith(RobolectricTestRunner::class)
class PartieReseauTest {
    private val ctx: Context = ApplicationProvider.getApplicationContext()
    private val db = Room.inMemoryDatabaseBuilder(ctx, AppDatabase::class.java).allowMainThreadQueries().build()
    private val hote = partie(1, "Hote")
    private val invite = partie(2, "Invite")

    private fun partie(id: Long, pseudo: String) =
        PartieReseauViewModel(ctx, HistoriqueRepository(db.historiqueDao()), id, ProfilReseau(pseudo, "🦊"))

    @After fun fermer() {
        hote.quitter()
        invite.quitter()
        db.close()
    }

    @Test
    fun partieWifiPublieeTrouveeJoueeAuPasEtEnregistree() {
        hote.heberger(TransportReseau.WIFI)
        invite.rechercher(TransportReseau.WIFI)
        val nsd = shadowOf(ctx.getSystemService(NsdManager::class.java))
        // The callbacks below need both the host's registration under its name and the guest's
        // discovery listener.
        attendre {
            hote.etat.value == EtatPartieReseau.AttenteHote("Hote") && !nsd.getDiscoveryListeners(TYPE_SERVICE_NSD).isNullOrEmpty()
        }
        // Gets the info the host registered, through the listener found by a service info with the
        // same name and type.
        val publiee = nsd.getRegisteredServiceInfo(
            nsd.getRegistrationListener(NsdServiceInfo().apply { serviceName = "Hote"; serviceType = TYPE_SERVICE_NSD }),
        )!!
        // The shadow discovers nothing by itself, so the test reports the service as found.
        nsd.getDiscoveryListeners(TYPE_SERVICE_NSD)!!.single().onServiceFound(publiee)
        @Suppress("DEPRECATION")
        publiee.host = InetAddress.getLoopbackAddress()
        nsd.getResolveListeners(publiee)!!.single().onServiceResolved(publiee)
        attendre { invite.partiesTrouvees.value.isNotEmpty() }
        invite.rejoindre(invite.partiesTrouvees.value.single())
        attendre { hote.etat.value is EtatPartieReseau.Connecte && invite.etat.value is EtatPartieReseau.Connecte }
        // Each side sees the other's profile and its own role.
        assertEquals(EtatPartieReseau.Connecte(ProfilReseau("Invite", "🦊"), RoleReseau.HOTE), hote.etat.value)
        assertEquals(EtatPartieReseau.Connecte(ProfilReseau("Hote", "🦊"), RoleReseau.INVITE), invite.etat.value)

        hote.demarrerPartie(Niveau.ODILE, ModeScoreDuo.CONFRONTATION)
        // Seeds and the round sequence reach the guest along with the mode and level.
        attendre { invite.seeds.value.isNotEmpty() }
        assertEquals(hote.seeds.value, invite.seeds.value)
        assertEquals(hote.sequence.value, invite.sequence.value)
        assertEquals(ModeScoreDuo.CONFRONTATION to Niveau.ODILE, invite.mode to invite.niveau)
        // Seul le vainqueur d'une manche marque : 5 × 6 pour l'hôte, 20 pour l'invité (en cumul simple, l'invité gagnerait).
        val scoresInvite = listOf(5, 5, 5, 5, 5, 20)
        // In letter rounds the chooser alternates with the index: the host on even rounds, the
        // guest on odd ones. The vowel count cycles 3, 4, 5, and the receiver stores it under the
        // round index.
        for (i in hote.sequence.value.indices) {
            if (hote.sequence.value[i] == ModeJeu.LETTRES) {
                val (choisit, recoit) = if (i % 2 == 0) hote to invite else invite to hote
                choisit.envoyerChoixVoyelles(3 + i % 3)
                attendre { recoit.choixVoyellesRecu.value[i] == 3 + i % 3 }
            }
            // Results are sent only once both sides are in a round. Both must reach Resultats and
            // signal ready before the index moves on.
            attendre { hote.etatManche.value == EtatManche.EnCours && invite.etatManche.value == EtatManche.EnCours }
            // The host scores 6 each round. It beats the guest's 5 five times, and the guest's
            // final 20 beats it, giving 30 to 20.
            hote.enregistrerMonResultat(ResultatDuoManche(ResultatManche(6, "MOT")))
            invite.enregistrerMonResultat(ResultatDuoManche(ResultatManche(scoresInvite[i])))
            attendre { hote.etatManche.value == EtatManche.Resultats && invite.etatManche.value == EtatManche.Resultats }
            hote.signalerPret()
            invite.signalerPret()
            attendre { hote.index.value == i + 1 && invite.index.value == i + 1 }
        }
        for (vm in listOf(hote, invite)) {
            assertEquals(EtatManche.PartieTerminee, vm.etatManche.value)
            // Both sides agree on the totals: player 1 is the host and player 2 the guest.
            assertEquals(30 to 20, vm.scoreCumule(TourDuo.JOUEUR1) to vm.scoreCumule(TourDuo.JOUEUR2))
        }
        val (partieHote, partieInvite) = db.partiesHoteEtInvite()
        // The host's session records victory and a gap of +10; the guest's mirrors it with −10.
        with(partieHote.session) { assertEquals(listOf(TypePartie.RESEAU, 30, true, 10), listOf(type, scoreTotal, victoireDuel, ecartDuel)) }
        with(partieInvite.session) { assertEquals(listOf(TypePartie.RESEAU, 20, false, -10), listOf(type, scoreTotal, victoireDuel, ecartDuel)) }
        assertEquals(hote.sequence.value, partieHote.manches.sortedBy { it.ordre }.map { it.mode })
        // Rounds lost in confrontation are saved at 0.
        assertEquals(listOf(0, 0, 0, 0, 0, 20), partieInvite.manches.sortedBy { it.ordre }.map { it.score })
    }

    @Test
    fun bluetoothAccueilleLInvitePuisSignaleLaCoupureEnPartie() {
        val adaptateur = ctx.getSystemService(BluetoothManager::class.java)!!.adapter
        // The adapter must report enabled before HoteBluetooth opens its server.
        shadowOf(adaptateur).setEnabled(true)
        val bluetooth = HoteBluetooth(ctx)
        hote.heberger(bluetooth.heberger("Hote"))
        attendre { bluetooth.serveur != null }
        // The shadow server accepts a simulated device at a fixed address. The inputStreamFeeder
        // feeds what the host reads, and the outputStreamSink collects what it writes.
        val distant = shadowOf(shadowOf(bluetooth.serveur!!).deviceConnected(adaptateur.getRemoteDevice("00:11:22:33:44:55")))
        distant.inputStreamFeeder.write((MessageReseau.Bonjour(ProfilReseau("Invite", "🐻")).versJson() + "\n").toByteArray())
        attendre { hote.etat.value is EtatPartieReseau.Connecte }
        // The host answers the greeting with its own profile.
        assertEquals(MessageReseau.Bonjour(ProfilReseau("Hote", "🦊")), lireLigne(distant.outputStreamSink))

        hote.demarrerPartie(Niveau.EMILE, ModeScoreDuo.DUO)
        assertEquals(MessageReseau.Configuration("EMILE", "DUO", hote.seeds.value), lireLigne(distant.outputStreamSink))
        // Closing the feeder ends the host's input mid-game.
        distant.inputStreamFeeder.close()
        attendre { hote.erreurJeu.value != null }
    }

    /**
     * Reads only bytes already available, so read never blocks, until a newline. attendre retries
     * for up to 10 seconds, and the line is then decoded from UTF-8 JSON.
     */
    private fun lireLigne(flux: InputStream): MessageReseau {
        val ligne = ByteArrayOutputStream()
        var fin = false
        attendre {
            while (!fin && flux.available() > 0) flux.read().let { if (it == '\n'.code) fin = true else ligne.write(it) }
            fin
        }
        return MessageReseau.depuisJson(ligne.toString(Charsets.UTF_8))
    }
}
