/*
 * Keeps at most one row per profile and day, since the key is (`profilId`, `jour`). The first
 * success of a day is written with an IGNORE insert, and later updates use REPLACE.
 */
package fr.dravenex.chiffreslettres.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface DefiQuotidienDao {
    /** Première réussite du jour ; sans effet si le jour est déjà enregistré. */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun enregistrerReussite(entity: DefiQuotidienEntity)

    /**
     * REPLACE deletes the existing row with the same (`profilId`, `jour`) and inserts this one in
     * its place.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun remplacerReussite(entity: DefiQuotidienEntity)

    /**
     * Returns null when that day has no row.
     */
    @Query("SELECT * FROM DefiQuotidienEntity WHERE profilId = :profilId AND jour = :jour")
    suspend fun reussiteDuJour(profilId: Long, jour: String): DefiQuotidienEntity?

    @Query("SELECT jour FROM DefiQuotidienEntity WHERE profilId = :profilId ORDER BY jour DESC")
    suspend fun joursReussis(profilId: Long): List<String>

    /**
     * `jour` uses yyyy-MM-dd text, which sorts the same as the dates, so DESC lists the newest day
     * first.
     */
    @Query("SELECT jour FROM DefiQuotidienEntity WHERE profilId = :profilId AND niveau IN (:niveaux) ORDER BY jour DESC")
    suspend fun joursReussisNiveaux(profilId: Long, niveaux: List<String>): List<String>

    @Query("SELECT * FROM DefiQuotidienEntity WHERE profilId = :profilId")
    suspend fun reussitesDuJoueur(profilId: Long): List<DefiQuotidienEntity>

    @Query("DELETE FROM DefiQuotidienEntity WHERE profilId = :profilId")
    suspend fun reinitialiserJoueur(profilId: Long)
}
