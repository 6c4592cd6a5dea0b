/*
 * Finds Bluetooth devices that may host a game and joins one as a client. rechercherAppareils
 * returns a flow that first emits the paired devices, then re-emits the growing list each time
 * discovery reports a device. When collection stops, discovery is cancelled and the receiver is
 * unregistered. rejoindre stops any discovery, opens an RFCOMM socket to the chosen device on the
 * IO dispatcher and sends Bonjour before returning the connection.
 */
package fr.dravenex.chiffreslettres.network

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.core.content.ContextCompat

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.withContext

class InviteBluetooth(private val context: Context) {
    private val adaptateur: BluetoothAdapter? =
        (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter

    /** Scan : appareils associés + ceux découverts. Émet via callbackFlow. */
    fun rechercherAppareils(): Flow<List<PartieDecouverteBluetooth>> = callbackFlow {
        val adaptateurCourant = adaptateur
        // With no adapter or a disabled one, the flow completes without emitting anything.
        if (adaptateurCourant == null || !adaptateurCourant.isEnabled) { close(); return@callbackFlow }

        // Keyed by address, so a device seen again replaces its entry. The linked map keeps
        // first-seen order: two paired devices and then one discovered give three entries in that
        // order.
        val resultats = linkedMapOf<String, PartieDecouverteBluetooth>()
        // trySend does not suspend, so it can also be called from the receiver callback.
        fun emettre() { trySend(resultats.values.toList()) }

        // Appareils déjà associés
        runCatching { adaptateurCourant.bondedDevices }.getOrNull()?.forEach { appareil ->
            resultats[appareil.address] = PartieDecouverteBluetooth(appareil.name ?: appareil.address, appareil)
        }
        // The paired list is emitted immediately, even when empty.
        emettre()

        val recepteur = object : BroadcastReceiver() {
            override fun onReceive(ctx: Context, intent: Intent) {
                when (intent.action) {
                    BluetoothDevice.ACTION_FOUND -> {
                        val appareil =
                            intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE, BluetoothDevice::class.java)
                                ?: return
                        resultats[appareil.address] =
                            PartieDecouverteBluetooth(appareil.name ?: appareil.address, appareil)
                        emettre()
                    }
                }
            }
        }
        val filtre = IntentFilter(BluetoothDevice.ACTION_FOUND)
        // The receiver is registered before discovery starts, so it catches found-device
        // broadcasts from the beginning.
        ContextCompat.registerReceiver(context, recepteur, filtre, ContextCompat.RECEIVER_NOT_EXPORTED)

        try {
            adaptateurCourant.startDiscovery()
        } catch (_: SecurityException) {
            // Without permission, registration is undone and the flow ends. Any paired list
            // already emitted stays with the collector.
            runCatching { context.unregisterReceiver(recepteur) }
            close(); return@callbackFlow
        }

        // Cleanup errors are ignored so both steps run.
        awaitClose {
            runCatching { adaptateurCourant.cancelDiscovery() }
            runCatching { context.unregisterReceiver(recepteur) }
        }
    }

    /** Se connecte en client à l'appareil hébergeur, puis envoie Bonjour. */
    suspend fun rejoindre(
        cible: PartieDecouverteBluetooth,
        pseudo: String,
        avatar: String
    ): ConnexionSocket = withContext(Dispatchers.IO) {
        runCatching { adaptateur?.cancelDiscovery() }
        val socket = cible.device.createRfcommSocketToServiceRecord(UUID_SERVICE_BLUETOOTH)
        // This call blocks until connected or throws, and any failure propagates to the caller.
        socket.connect()
        // Closing the connection closes the socket.
        val connexion = ConnexionSocket(socket.inputStream, socket.outputStream) { socket.close() }
        connexion.envoyer(MessageReseau.Bonjour(ProfilReseau(pseudo, avatar)))
        return@withContext connexion
    }
}
