/*
 * Pairs a name with an Android Bluetooth device; as a data class, equality compares both fields.
 */
package fr.dravenex.chiffreslettres.network

import android.bluetooth.BluetoothDevice

data class PartieDecouverteBluetooth(
    val nom: String,
    val device: BluetoothDevice,
)
