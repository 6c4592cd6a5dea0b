package fr.dravenex.chiffreslettres.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Best score and ranking read only SOLO sessions. maxByOrNull keeps the first of several equal
 * scores, so the tie rule depends on the sort applied just before it.
 */
class HistoriqueRepository(private val dao: HistoriqueDao) {
    /** Enregistre une partie terminée et ses manches ; renvoie l'id de la partie. */
    suspend fun enregistrerPartie(session: SessionEntity, manches: List<MancheEntity>): Long =
        dao.enregistrerPartie(session, manches)

    /** Meilleure partie solo du profil au niveau donné (la plus récente en cas d'égalité), ou null. */
    fun meilleurePartieSolo(profilId: Long, niveauCode: String): Flow<MeilleurePartieSolo?> =
        dao.scoresParNiveau(profilId, TypePartie.SOLO.name, niveauCode).map { scores ->
            scores.sortedWith(DateEtScoreDescendingComparator()).maxByOrNull { it.score }
                ?.let { MeilleurePartieSolo(it.score, it.date) }
        }

    /** Les trois meilleures parties solo au niveau donné, tous profils confondus. */
    fun classementParNiveau(niveauCode: String): Flow<List<LigneClassement>> =
        dao.classementParNiveau(TypePartie.SOLO.name, niveauCode)

    suspend fun exporterSessions(profilId: Long): List<SessionAvecManches> = dao.sessionsAvecManches(profilId)

    /** Ajoute au profil les parties importées, avec de nouveaux ids. */
    suspend fun importerSessions(profilId: Long, sessions: List<SessionAvecManches>) {
        // Each session is its own transaction; a failure partway through keeps the sessions
        // already imported.
        for (bloc in sessions) {
            // enregistrerPartie also resets the manche ids and links the manches to the new
            // session id.
            dao.enregistrerPartie(bloc.session.copy(id = 0, profilId = profilId), bloc.manches)
        }
    }

    suspend fun reinitialiserHistoriqueJoueur(profilId: Long) = dao.reinitialiserJoueur(profilId)
}
