package fr.dravenex.chiffreslettres.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

@Dao
interface HistoriqueDao {
    /** Date et score d'une partie. */
    data class DateEtScore(val date: Long, val score: Int)

    /**
     * The returned Long is the generated row id, which becomes the manches' sessionId.
     */
    @Insert
    suspend fun insererSession(session: SessionEntity): Long

    @Insert
    suspend fun insererManches(manches: List<MancheEntity>)

    /** Enregistre la partie puis ses manches, rattachées à elle ; renvoie l'id de la partie. */
    @Transaction
    suspend fun enregistrerPartie(session: SessionEntity, manches: List<MancheEntity>): Long {
        // The session must be inserted first, since its generated id is the manches' sessionId.
        // Inside the transaction, a failed manche insert leaves no session behind.
        val sessionId = insererSession(session)
        // id 0 gives the manches fresh keys, so imported or copied manches cannot collide with
        // existing ones.
        insererManches(manches.map { it.copy(id = 0, sessionId = sessionId) })
        return sessionId
    }

    /** Toutes les parties du profil, de la plus ancienne à la plus récente, avec leurs manches. */
    @Transaction
    @Query("SELECT * FROM SessionEntity WHERE profilId = :profilId ORDER BY date")
    suspend fun sessionsAvecManches(profilId: Long): List<SessionAvecManches>

    /** Scores des parties du [type] donné jouées par le profil au niveau [niveauCode]. */
    @Query(
        "SELECT s.date AS date, s.scoreTotal AS score FROM SessionEntity s WHERE s.profilId = :profilId AND s.type = :type " +
            "AND EXISTS (SELECT 1 FROM MancheEntity m WHERE m.sessionId = s.id AND m.niveauCode = :niveauCode)"
    )
    /**
     * A session counts for a level if any of its manches used that level, so a session played over
     * several levels appears under each of them.
     */
    fun scoresParNiveau(profilId: Long, type: String, niveauCode: String): Flow<List<DateEtScore>>

    /** Les trois meilleures parties du [type] donné au niveau [niveauCode], tous profils confondus. */
    @Query(
        "SELECT p.id AS profilId, p.pseudo AS pseudo, p.avatar AS avatar, s.scoreTotal AS score, s.date AS date " +
            "FROM SessionEntity s INNER JOIN ProfilEntity p ON p.id = s.profilId WHERE s.type = :type " +
            "AND EXISTS (SELECT 1 FROM MancheEntity m WHERE m.sessionId = s.id AND m.niveauCode = :niveauCode) " +
            "ORDER BY s.scoreTotal DESC, s.date DESC LIMIT 3"
    )
    /**
     * Equal scores are ordered most recent first, and only three rows are kept in total.
     */
    fun classementParNiveau(type: String, niveauCode: String): Flow<List<LigneClassement>>

    /** Les manches partent avec leurs parties (ON DELETE CASCADE). */
    @Query("DELETE FROM SessionEntity WHERE profilId = :profilId")
    suspend fun reinitialiserJoueur(profilId: Long)
}
