package fr.dravenex.chiffreslettres.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/** Une partie terminée ; les champs de duel restent null pour les autres sortes de partie. */
@Entity
data class SessionEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val profilId: Long,
    val date: Long,
    val type: TypePartie,
    val scoreTotal: Int,
    val victoireDuel: Boolean? = null,
    val egaliteDuel: Boolean? = null,
    val ecartDuel: Int? = null,
    val objectifExactAtteint: Boolean? = null,
)
