/*
 * Room queries over the challenge results. They record a result, compute totals per profile and
 * pick the best value of each challenge type per mode, optionally limited to some level codes.
 * They also provide live top-three and history flows and clear one profile's results. `type` is
 * compared with the stored enum name, as the repository passes `type.name`.
 */
package fr.dravenex.chiffreslettres.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface DefiDao {
    @Insert
    suspend fun enregistrer(defi: DefiEntity)

    @Query("SELECT * FROM DefiEntity WHERE profilId = :profilId")
    suspend fun defisDuJoueur(profilId: Long): List<DefiEntity>

    @Query("SELECT COUNT(*) FROM DefiEntity WHERE profilId = :profilId")
    suspend fun compterDefisTotal(profilId: Long): Int

    /**
     * COALESCE makes a profile with no results return 0 instead of NULL, which the non-null Int
     * could not hold.
     */
    @Query("SELECT COALESCE(SUM(dureeSecondes), 0) FROM DefiEntity WHERE profilId = :profilId")
    suspend fun sommeSecondesDefis(profilId: Long): Int

    /**
     * Gives one row per mode, holding its highest `serie`. A mode with no SERIE result is simply
     * absent from the list.
     */
    @Query("SELECT mode, MAX(serie) as meilleur FROM DefiEntity WHERE profilId = :profilId AND type = 'SERIE' GROUP BY mode")
    suspend fun meilleuresSeriesDefiParMode(profilId: Long): List<MeilleureSerieDefi>

    /**
     * If `niveauCodes` is empty, the IN clause matches nothing and the list comes back empty.
     */
    @Query("SELECT mode, MAX(serie) as meilleur FROM DefiEntity WHERE profilId = :profilId AND type = 'SERIE' AND niveauCode IN (:niveauCodes) GROUP BY mode")
    suspend fun meilleuresSeriesDefiParModeEtNiveaux(profilId: Long, niveauCodes: List<String>): List<MeilleureSerieDefi>

    /**
     * Groups by mode and level together, so each pair played gets its own best value.
     */
    @Query("SELECT mode, niveauCode, MAX(serie) as meilleur FROM DefiEntity WHERE profilId = :profilId AND type = 'CHRONO' GROUP BY mode, niveauCode")
    suspend fun meilleuresReussitesChronoParCombinaison(profilId: Long): List<MeilleureReussiteChrono>

    @Query("SELECT mode, MAX(serie) as meilleur FROM DefiEntity WHERE profilId = :profilId AND type = 'CHRONO' AND niveauCode IN (:niveauCodes) GROUP BY mode")
    suspend fun meilleuresReussitesChronoParModeEtNiveaux(profilId: Long, niveauCodes: List<String>): List<MeilleureSerieDefi>

    /**
     * MAX over zero rows is NULL, so this returns null when the profile has no MOTS_MAX result.
     */
    @Query("SELECT MAX(serie) FROM DefiEntity WHERE profilId = :profilId AND type = 'MOTS_MAX'")
    suspend fun meilleurScoreDefiMotsMax(profilId: Long): Int?

    @Query("SELECT MAX(serie) FROM DefiEntity WHERE profilId = :profilId AND type = 'MOTS_MAX' AND niveauCode IN (:niveauCodes)")
    suspend fun meilleurScoreDefiMotsMaxNiveaux(profilId: Long, niveauCodes: List<String>): Int?

    @Query("SELECT serie, date FROM DefiEntity WHERE profilId = :profilId AND type = :type AND mode = :mode AND niveauCode = :niveauCode ORDER BY serie DESC, date DESC LIMIT 3")
    fun podiumDefi(profilId: Long, type: String, mode: String, niveauCode: String): Flow<List<DefiResultat>>

    /**
     * Oldest first, suited to plotting progress over time.
     */
    @Query("SELECT serie, date FROM DefiEntity WHERE profilId = :profilId AND type = :type AND mode = :mode AND niveauCode = :niveauCode ORDER BY date ASC")
    fun historiqueDefi(profilId: Long, type: String, mode: String, niveauCode: String): Flow<List<DefiResultat>>

    /**
     * Top three across all profiles. A tie on `serie` goes to the more recent date. The INNER JOIN
     * drops any result whose profile row is missing.
     */
    @Query(
        "SELECT p.id AS profilId, p.pseudo AS pseudo, p.avatar AS avatar, d.serie AS serie, d.date AS date " +
            "FROM DefiEntity d INNER JOIN ProfilEntity p ON p.id = d.profilId " +
            "WHERE d.type = :type AND d.mode = :mode AND d.niveauCode = :niveauCode ORDER BY d.serie DESC, d.date DESC LIMIT 3"
    )
    fun classementDefi(type: String, mode: String, niveauCode: String): Flow<List<LigneClassementDefi>>

    /**
     * Raw rows, one per result, not aggregated.
     */
    @Query("SELECT niveauCode, serie FROM DefiEntity WHERE profilId = :profilId AND type = 'OBJECTIFS_POINTS'")
    suspend fun defisObjectifsPointsDetail(profilId: Long): List<DefiObjectifsPointsDetail>

    @Query("DELETE FROM DefiEntity WHERE profilId = :profilId")
    suspend fun reinitialiserJoueur(profilId: Long)
}
