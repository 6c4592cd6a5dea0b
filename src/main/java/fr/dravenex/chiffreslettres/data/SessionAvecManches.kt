package fr.dravenex.chiffreslettres.data

import androidx.room.Embedded
import androidx.room.Relation

/** Une partie et ses manches, dans l'ordre de jeu. */
data class SessionAvecManches(
    @Embedded val session: SessionEntity,
    @Relation(parentColumn = "id", entityColumn = "sessionId")
    val manches: List<MancheEntity>,
)
