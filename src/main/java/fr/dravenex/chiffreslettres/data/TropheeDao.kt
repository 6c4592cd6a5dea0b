/*
 * Room access to unlocked trophies, scoped by profilId: it inserts without overwriting, observes
 * the set as a Flow and deletes either all rows or those whose trophyId is outside a given list.
 */
package fr.dravenex.chiffreslettres.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface TropheeDao {
    /**
     * With IGNORE, an insert that conflicts with an existing row is skipped and the stored row is
     * kept.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun debloquerSiAbsent(trophee: TropheeEntity)

    /**
     * The Flow emits again whenever the table changes.
     */
    @Query("SELECT * FROM TropheeEntity WHERE profilId = :profilId")
    fun tropheesDebloques(profilId: Long): Flow<List<TropheeEntity>>

    /**
     * Only this profile's rows are removed.
     */
    @Query("DELETE FROM TropheeEntity WHERE profilId = :profilId")
    suspend fun reinitialiserJoueur(profilId: Long)

    /** Supprime les trophées du joueur dont l'identifiant ne figure pas parmi les identifiants valides. */
    @Query("DELETE FROM TropheeEntity WHERE profilId = :profilId AND trophyId NOT IN (:idsValides)")
    suspend fun supprimerOrphelins(profilId: Long, idsValides: List<String>)
}
