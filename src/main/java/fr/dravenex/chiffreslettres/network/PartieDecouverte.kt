/*
 * Pairs a service name with a host address and port; as a data class, equality compares all three
 * fields.
 */
package fr.dravenex.chiffreslettres.network

import java.net.InetAddress

data class PartieDecouverte(
    val nomService: String,
    val hote: InetAddress,
    val port: Int,
)
