package fr.dravenex.chiffreslettres.network

import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * Flux d'une connexion (TCP ou RFCOMM) : une ligne JSON par [MessageReseau]. La lecture démarre
 * aussitôt ; les messages attendent dans un canal, si bien que des collectes successives (attente du
 * Bonjour, puis écoute du jeu) n'en perdent aucun. [fermer] n'est appelé qu'une fois.
 */
class ConnexionSocket(
    input: InputStream,
    output: OutputStream,
    fermer: () -> Unit,
) {
    private val fermerFlux = fermer
    private val lecteur = BufferedReader(InputStreamReader(input, Charsets.UTF_8))
    private val ecrivain = OutputStreamWriter(output, Charsets.UTF_8)
    private val portee = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Both channels are unlimited, so the reader never waits on collectors and trySend in envoyer
     * succeeds while the connection is open. After fermer, trySend fails silently.
     */
    private val recus = Channel<MessageReseau>(Channel.UNLIMITED)
    private val sortants = Channel<MessageReseau>(Channel.UNLIMITED)
    private val fermee = AtomicBoolean(false)
    private val _estOuverte = MutableStateFlow(true)

    val estOuverte: StateFlow<Boolean> = _estOuverte.asStateFlow()
    val messagesRecus: Flow<MessageReseau> = recus.receiveAsFlow()

    init {
        portee.launch {
            try {
                while (true) {
                    val ligne = lecteur.readLine() ?: break
                    // A line that depiusJson cannot parse throws, which ends the reading and
                    // closes the connection.
                    if (ligne.isNotBlank()) recus.send(MessageReseau.depuisJson(ligne))
                }
            } catch (_: Exception) {
            } finally {
                // End of stream, a read error or cancellation all close the connection.
                this@ConnexionSocket.fermer()
            }
        }
        // Un échec d'écriture ferme la connexion.
        portee.launch {
            try {
                for (message in sortants) {
                    ecrivain.write(message.versJson() + "\n")
                    ecrivain.flush()
                }
            } catch (_: Exception) {
                this@ConnexionSocket.fermer()
            }
        }
    }

    /** Met le message en file : les messages partent dans l'ordre des appels, une ligne chacun. */
    fun envoyer(message: MessageReseau) {
        sortants.trySend(message)
    }

    fun fermer() {
        // compareAndSet makes sure the body runs only once, even when the reader, the writer and a
        // caller close together.
        if (!fermee.compareAndSet(false, true)) return
        _estOuverte.value = false
        recus.close()
        sortants.close()
        // Closing the underlying stream may throw. It also unblocks a readLine that is still
        // waiting.
        runCatching { fermerFlux() }
        // Cancelled last, because fermer can run inside one of this scope's own coroutines.
        portee.cancel()
    }
}
