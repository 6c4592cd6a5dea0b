/*
 * Opens the two-player link over Wi-Fi or Bluetooth: the host side reports its progress as a Flow
 * of EtatHote, and the guest side returns a ConnexionSocket. Each host flow sends Preparation,
 * then EnAttente once guests can reach it, then ClientConnecte for the first guest it accepts, or
 * Erreur. Closing the flow runs awaitClose, which releases the listening socket and any NSD
 * publication. The collector can close it by cancelling, or the accept coroutine can close it. The
 * Wi-Fi guest watches NSD as a flow of found games, then dials one over TCP and sends Bonjour
 * itself. fluxHote and rejoindreCible choose the class by transport.
 */
package fr.dravenex.chiffreslettres.network

import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothServerSocket
import android.content.Context
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Type DNS-SD sous lequel les parties Wi-Fi sont publiées et recherchées. */
const val TYPE_SERVICE_NSD = "_chiffreslettres._tcp."

/**
 * Connect timeout passed to Socket.connect in InviteWifi.rejoindre; once it runs out, connect
 * throws and rejoindre fails with that exception.
 */
private const val DELAI_CONNEXION_MS = 10_000

/** Sans effet si le flux est déjà fermé (annulation par l'écran). */
private fun kotlinx.coroutines.channels.ProducerScope<EtatHote>.echecAccueil() {
    trySend(EtatHote.Erreur("La connexion de l'invité a échoué."))
    // Closing triggers the caller's awaitClose block, which closes the listening socket and, for
    // Wi-Fi, unregisters the NSD service.
    close()
}

/**
 * Hôte Wi-Fi : un [ServerSocket] sur un port libre ([port] une fois ouvert), publié par NSD ; le
 * flux se termine après le premier invité accepté, ce qui retire la publication.
 */
class HoteWifi(private val context: Context) {
    /**
     * Volatile because it is written on the IO dispatcher inside the flow and may be read from
     * another thread; it stays 0 until heberger has opened its socket.
     */
    @Volatile
    var port: Int = 0
        private set

    fun heberger(nomService: String): Flow<EtatHote> = callbackFlow {
        send(EtatHote.Preparation)
        // Port 0 lets the system pick any free port; the real number is read back from localPort,
        // then stored and published.
        val serveur = ServerSocket(0)
        port = serveur.localPort
        val nsd = context.getSystemService(Context.NSD_SERVICE) as NsdManager
        val ecouteur = object : NsdManager.RegistrationListener {
            override fun onServiceRegistered(info: NsdServiceInfo) {
                // Announces the name NSD reports as registered, falling back to nomService when
                // that is null.
                trySend(EtatHote.EnAttente(info.serviceName ?: nomService))
            }
            override fun onRegistrationFailed(info: NsdServiceInfo, code: Int) {
                // A failure only sends Erreur: the flow stays open and accept keeps waiting until
                // the collector cancels.
                trySend(EtatHote.Erreur("Publication de la partie impossible (code $code)."))
            }
            override fun onServiceUnregistered(info: NsdServiceInfo) {}
            override fun onUnregistrationFailed(info: NsdServiceInfo, code: Int) {}
        }
        val info = NsdServiceInfo().apply {
            serviceName = nomService
            serviceType = TYPE_SERVICE_NSD
            setPort(serveur.localPort)
        }
        // Registration is asynchronous, so EnAttente arrives later through ecouteur while the
        // socket is already listening.
        nsd.registerService(info, NsdManager.PROTOCOL_DNS_SD, ecouteur)
        // accept blocks, so it runs in a child coroutine and the producer can reach awaitClose; a
        // cancel closes serveur there, which makes accept throw into the failure branch.
        launch {
            runCatching { serveur.accept() }.onSuccess { socket ->
                send(EtatHote.ClientConnecte(ConnexionSocket(socket.getInputStream(), socket.getOutputStream()) { socket.close() }))
                // Only one guest is taken: ending the flow unpublishes the game and closes the
                // server socket, while the accepted socket stays open inside the ConnexionSocket.
                close()
            }.onFailure { echecAccueil() }
        }
        // Each teardown call is wrapped separately, so if one throws the other still runs.
        awaitClose {
            runCatching { nsd.unregisterService(ecouteur) }
            runCatching { serveur.close() }
        }
    }.flowOn(Dispatchers.IO)
}

/** Invité Wi-Fi : découverte NSD des parties publiées, puis connexion TCP directe à l'une d'elles. */
class InviteWifi(private val context: Context) {
    /**
     * Emits the full list of resolved games on each change; entries are keyed by service name, so
     * a game that is announced again replaces its entry and keeps its place in the linked map.
     */
    fun rechercherParties(): Flow<List<PartieDecouverte>> = callbackFlow {
        val nsd = context.getSystemService(Context.NSD_SERVICE) as NsdManager
        val trouvees = linkedMapOf<String, PartieDecouverte>()
        // Copies the values under the same lock the NSD callbacks take, since those callbacks run
        // on other threads.
        fun emettre() = synchronized(trouvees) { trySend(trouvees.values.toList()) }
        val ecouteur = object : NsdManager.DiscoveryListener {
            override fun onServiceFound(service: NsdServiceInfo) {
                @Suppress("DEPRECATION")
                nsd.resolveService(service, object : NsdManager.ResolveListener {
                    override fun onServiceResolved(resolu: NsdServiceInfo) {
                        // A resolved service without an address is skipped, as there is nothing to
                        // connect to.
                        val hote = resolu.host ?: return
                        synchronized(trouvees) {
                            trouvees[resolu.serviceName] = PartieDecouverte(resolu.serviceName, hote, resolu.port)
                        }
                        emettre()
                    }
                    override fun onResolveFailed(service: NsdServiceInfo, code: Int) {}
                })
            }
            override fun onServiceLost(service: NsdServiceInfo) {
                // A lost service is matched by name only, the same key used when adding it.
                synchronized(trouvees) { trouvees.remove(service.serviceName) }
                emettre()
            }
            override fun onDiscoveryStarted(type: String) {}
            override fun onDiscoveryStopped(type: String) {}
            // close() with no cause ends the flow normally, so the collector sees its list stop
            // rather than an exception.
            override fun onStartDiscoveryFailed(type: String, code: Int) { close() }
            override fun onStopDiscoveryFailed(type: String, code: Int) {}
        }
        // Sends an empty list first, so a collector has a value before any game is found.
        emettre()
        nsd.discoverServices(TYPE_SERVICE_NSD, NsdManager.PROTOCOL_DNS_SD, ecouteur)
        // Wrapped because stopping can throw when discovery never started.
        awaitClose { runCatching { nsd.stopServiceDiscovery(ecouteur) } }
    }

    /** Se connecte à l'hôte (adresse et port quelconques, 127.0.0.1 compris), puis envoie Bonjour. */
    suspend fun rejoindre(partie: PartieDecouverte, pseudo: String, avatar: String): ConnexionSocket =
        withContext(Dispatchers.IO) {
            val socket = Socket()
            socket.connect(InetSocketAddress(partie.hote, partie.port), DELAI_CONNEXION_MS)
            val connexion = ConnexionSocket(socket.getInputStream(), socket.getOutputStream()) { socket.close() }
            // Bonjour carrying the player's profile is sent before returning; if connecting or
            // sending throws, the exception reaches the caller.
            connexion.envoyer(MessageReseau.Bonjour(ProfilReseau(pseudo, avatar)))
            connexion
        }
}

/**
 * Hôte Bluetooth : écoute RFCOMM sous [UUID_SERVICE_BLUETOOTH] ([serveur] une fois ouvert) ; le
 * flux se termine après le premier invité accepté.
 */
class HoteBluetooth(private val context: Context) {
    /**
     * Volatile for the same cross-thread reason as HoteWifi.port; null until listening starts, and
     * still set after the flow ends.
     */
    @Volatile
    var serveur: BluetoothServerSocket? = null
        private set

    fun heberger(nomService: String): Flow<EtatHote> = callbackFlow {
        send(EtatHote.Preparation)
        val adaptateur = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        // A missing adapter, Bluetooth switched off and any exception while opening the listener,
        // such as a permission refusal, all become null and lead to the same error.
        val ecoute = try {
            if (adaptateur == null || !adaptateur.isEnabled) null
            else adaptateur.listenUsingRfcommWithServiceRecord(nomService, UUID_SERVICE_BLUETOOTH)
        } catch (_: Exception) {
            null
        }
        if (ecoute == null) {
            send(EtatHote.Erreur("Bluetooth indisponible."))
            close()
            // Leaving without awaitClose is accepted only because close() has already ended the
            // channel.
            return@callbackFlow
        }
        serveur = ecoute
        // Unlike Wi-Fi, waiting is announced at once, with the adapter's name when it can be read;
        // reading it may throw, hence runCatching, and otherwise nomService is used.
        send(EtatHote.EnAttente(runCatching { adaptateur?.name }.getOrNull() ?: nomService))
        launch {
            runCatching { ecoute.accept() }.onSuccess { socket ->
                send(EtatHote.ClientConnecte(ConnexionSocket(socket.inputStream, socket.outputStream) { socket.close() }))
                close()
            }.onFailure { echecAccueil() }
        }
        // Only the listening socket is closed here; an accepted socket belongs to the
        // ConnexionSocket sent to the collector.
        awaitClose { runCatching { ecoute.close() } }
    }.flowOn(Dispatchers.IO)
}

/** Flux de l'hôte pour le [transport] choisi, publié sous [nom]. */
internal fun fluxHote(context: Context, transport: TransportReseau, nom: String): Flow<EtatHote> =
    when (transport) {
        // A new host object is built on each call, so the caller cannot read its port or serveur
        // field.
        TransportReseau.WIFI -> HoteWifi(context).heberger(nom)
        TransportReseau.BLUETOOTH -> HoteBluetooth(context).heberger(nom)
    }

/** Connexion de l'invité à la [cible] ; son Bonjour est déjà envoyé. */
internal suspend fun rejoindreCible(context: Context, cible: CibleDecouverte, profil: ProfilReseau): ConnexionSocket =
    when (cible) {
        is CibleDecouverte.Wifi -> InviteWifi(context).rejoindre(cible.partie, profil.pseudo, profil.avatar)
        is CibleDecouverte.Bluetooth -> InviteBluetooth(context).rejoindre(cible.partie, profil.pseudo, profil.avatar)
    }
