package fr.dravenex.chiffreslettres.data

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/** Résultat d'un défi : [serie] est la valeur mesurée selon [type] (série, mots, points…). */
@Entity(
    foreignKeys = [ForeignKey(ProfilEntity::class, ["id"], ["profilId"], onDelete = ForeignKey.CASCADE)],
    indices = [Index("profilId")],
)
/**
 * There is no unique key beyond id: each attempt is a new row and best values come from MAX
 * queries. Deleting the profile removes its rows.
 */
data class DefiEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val profilId: Long,
    val mode: ModeJeu,
    val niveauCode: String,
    val type: TypeDefi,
    val serie: Int,
    val date: Long,
    val dureeSecondes: Int = 0,
)
