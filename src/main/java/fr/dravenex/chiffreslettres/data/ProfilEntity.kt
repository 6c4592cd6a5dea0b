package fr.dravenex.chiffreslettres.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/** Un joueur ; [langue] est le code du dictionnaire utilisé ("fr", "en", "es", "de"). */
@Entity
data class ProfilEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val pseudo: String,
    val dateCreation: Long,
    val avatar: String,
    val langue: String,
)
