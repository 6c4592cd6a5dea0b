/*
 * Room access to the profile table: a live list of profiles ordered by id, inserting a profile and
 * getting its new id, updating one field by id, and deleting a profile.
 */
package fr.dravenex.chiffreslettres.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface ProfilDao {
    @Query("SELECT * FROM ProfilEntity ORDER BY id")
    fun tousLesProfils(): Flow<List<ProfilEntity>>

    @Insert
    suspend fun inserer(profil: ProfilEntity): Long

    /**
     * An unknown id matches no row, so nothing changes and no error is raised.
     */
    @Query("UPDATE ProfilEntity SET pseudo = :pseudo WHERE id = :id")
    suspend fun renommer(id: Long, pseudo: String)

    @Query("UPDATE ProfilEntity SET langue = :langue WHERE id = :id")
    suspend fun definirLangue(id: Long, langue: String)

    /** Les défis, réussites quotidiennes et trophées du profil partent avec lui (ON DELETE CASCADE). */
    @Query("DELETE FROM ProfilEntity WHERE id = :id")
    suspend fun supprimer(id: Long)
}
