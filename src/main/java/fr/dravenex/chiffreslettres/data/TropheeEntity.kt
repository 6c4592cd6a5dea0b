/*
 * Stores one unlocked trophy per profile, with its unlock date.
 */
package fr.dravenex.chiffreslettres.data

import androidx.room.Entity
import androidx.room.Index

/**
 * The composite key allows only one row per profile and trophy.
 */
@Entity(
    primaryKeys = ["profilId", "trophyId"],
    indices = [Index("profilId")],
)
data class TropheeEntity(
    val profilId: Long,
    val trophyId: String,
    val dateDebloque: Long,
)
