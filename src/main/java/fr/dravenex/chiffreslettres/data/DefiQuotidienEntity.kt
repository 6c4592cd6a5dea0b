package fr.dravenex.chiffreslettres.data

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index

/**
 * Réussite du défi quotidien d'un jour ([jour] au format yyyy-MM-dd) : [niveauxReussis] liste les
 * codes de niveau réussis ce jour-là séparés par des virgules, [niveau] le plus haut d'entre eux.
 */
@Entity(
    primaryKeys = ["profilId", "jour"],
    foreignKeys = [ForeignKey(ProfilEntity::class, ["id"], ["profilId"], onDelete = ForeignKey.CASCADE)],
    indices = [Index("profilId")],
)
/**
 * One row per profile and day: further successes on the same day must update this row, not add
 * another.
 */
data class DefiQuotidienEntity(
    val profilId: Long,
    val jour: String,
    val dateReussite: Long,
    val niveau: String?,
    val niveauxReussis: String,
)
