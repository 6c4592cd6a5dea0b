package fr.dravenex.chiffreslettres.network

import java.util.UUID

/** Service RFCOMM des parties Bluetooth, le même sur l'hôte et l'invité. */
val UUID_SERVICE_BLUETOOTH: UUID = UUID.fromString("6b1f3c2e-8d4a-4f0e-9c51-2a7d9e0b4c13")

/** Objectifs proposés en duel aux points. */
val OBJECTIFS_POINTS_DUEL = listOf(50, 100, 150)

/**
 * Both sides must use the same value, or the guest cannot find the host's RFCOMM service.
 */
enum class TransportReseau { WIFI, BLUETOOTH }

enum class RoleReseau { HOTE, INVITE }

enum class SousModeDuelMots { DUO, CONFRONTATION, POINTS }

enum class RaisonFinConfrontation { OBJECTIF_ATTEINT, TEMPS_ECOULE, TOUS_MOTS_TROUVES }

enum class RaisonRejetMotDuelMots { INVALIDE, TROP_COURT, DEJA_PRIS_MOI, DEJA_PRIS_ADVERSAIRE }

/** Étapes de l'hébergement, émises par les transports hôtes. */
sealed interface EtatHote {
    data object Preparation : EtatHote
    data class EnAttente(val nomServiceAffiche: String) : EtatHote
    data class ClientConnecte(val connexion: ConnexionSocket) : EtatHote
    data class Erreur(val message: String) : EtatHote
}

/** État de la connexion exposé aux écrans. */
sealed interface EtatPartieReseau {
    data object Preparation : EtatPartieReseau
    data class AttenteHote(val nomServiceAffiche: String?) : EtatPartieReseau
    data class Connecte(val adversaire: ProfilReseau, val role: RoleReseau) : EtatPartieReseau
    data class Erreur(val message: String) : EtatPartieReseau
}

/** Où en est la manche courante d'une partie réseau. */
sealed interface EtatManche {
    /** Tirage pas encore lancé : voyelles à choisir (lettres) ou signal de l'hôte (chiffres). */
    data object AttenteDeclenchement : EtatManche
    data object EnCours : EtatManche
    /** Mon résultat est parti, celui de l'adversaire n'est pas arrivé. */
    data object AttenteAdversaire : EtatManche
    /** Les deux résultats sont connus. */
    data object Resultats : EtatManche
    /**
     * Reached only once the round index has moved past the end of a non-empty sequence.
     */
    data object PartieTerminee : EtatManche
}

/** Partie trouvée par l'invité, quel que soit le transport. */
sealed interface CibleDecouverte {
    /**
     * Name shown to the user, for example in "Impossible de rejoindre la partie de ${cible.nom}."
     */
    val nom: String

    data class Wifi(val partie: PartieDecouverte) : CibleDecouverte {
        /**
         * The Wi-Fi name is the published service name. It is read on each access, not stored.
         */
        override val nom get() = partie.nomService
    }

    data class Bluetooth(val partie: PartieDecouverteBluetooth) : CibleDecouverte {
        override val nom get() = partie.nom
    }
}
