package fr.dravenex.chiffreslettres.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

/** Trophées d'un profil : calcul des statistiques, déblocage selon [CatalogueTrophees], export/import. */
class TropheeRepository(
    private val tropheeDao: TropheeDao,
    private val historiqueDao: HistoriqueDao,
    private val defiDao: DefiDao,
    private val defiQuotidienDao: DefiQuotidienDao,
    private val visitesEcranStore: VisitesEcranStore,
) {
    fun tropheesDebloques(profilId: Long): Flow<List<TropheeEntity>> = tropheeDao.tropheesDebloques(profilId)

    /** Statistiques du profil telles que les règles les lisent, avec ses trophées déjà débloqués. */
    suspend fun statistiques(profilId: Long): TropheeStats = TropheeStats(
        sessions = historiqueDao.sessionsAvecManches(profilId),
        defis = defiDao.defisDuJoueur(profilId),
        defisQuotidiens = defiQuotidienDao.reussitesDuJoueur(profilId),
        visitesStats = visitesEcranStore.visitesStats(profilId).first(),
        reglesVues = visitesEcranStore.reglesVues(profilId).first(),
        idsDebloques = exporterTrophees(profilId).map { it.trophyId }.toSet(),
    )

    /**
     * Retire les trophées inconnus du catalogue puis débloque chaque trophée dont la règle tient.
     * Un second passage débloque les trophées qui dépendent des déblocages du premier (sections).
     */
    suspend fun reevaluer(profilId: Long) {
        // Orphans are removed before statistiques is read, so idsDebloques only holds catalogue
        // ids.
        tropheeDao.supprimerOrphelins(profilId, CatalogueTrophees.TOUS.map { it.id })
        var stats = statistiques(profilId)
        // All trophies unlocked in one call get the same timestamp.
        val maintenant = System.currentTimeMillis()
        // Two passes because a rule may read idsDebloques. The second pass sees the first pass's
        // unlocks. A trophy that depends on a second-pass unlock would wait for the next call.
        repeat(2) {
            val nouveaux = CatalogueTrophees.TOUS.filter { it.id !in stats.idsDebloques && it.estDebloque(stats) }
            for (trophee in nouveaux) tropheeDao.debloquerSiAbsent(TropheeEntity(profilId, trophee.id, maintenant))
            // Updated locally so the next pass sees the new unlocks without reading the database
            // again.
            stats = stats.copy(idsDebloques = stats.idsDebloques + nouveaux.map { it.id })
        }
    }

    suspend fun reinitialiserJoueur(profilId: Long) = tropheeDao.reinitialiserJoueur(profilId)

    suspend fun exporterTrophees(profilId: Long): List<TropheeEntity> = tropheeDao.tropheesDebloques(profilId).first()

    /** Ajoute au profil les trophées importés, avec leur date d'origine. */
    suspend fun importerTrophees(profilId: Long, trophees: List<TropheeEntity>) {
        // Only profilId is replaced; the trophy id and its unlock date are kept.
        for (trophee in trophees) tropheeDao.debloquerSiAbsent(trophee.copy(profilId = profilId))
    }
}
