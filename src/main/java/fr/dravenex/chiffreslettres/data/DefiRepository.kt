package fr.dravenex.chiffreslettres.data

import kotlinx.coroutines.flow.Flow

class DefiRepository(private val dao: DefiDao) {
    /**
     * The id must be 0 so that Room generates the key.
     */
    suspend fun enregistrer(defi: DefiEntity) = dao.enregistrer(defi)

    /** Les trois meilleurs résultats du profil pour ce défi. */
    fun podiumDefi(profilId: Long, type: TypeDefi, mode: ModeJeu, niveauCode: String): Flow<List<DefiResultat>> =
        dao.podiumDefi(profilId, type.name, mode.name, niveauCode)

    /** Les trois meilleurs résultats à ce défi, tous profils confondus. */
    fun classementDefi(type: TypeDefi, mode: ModeJeu, niveauCode: String): Flow<List<LigneClassementDefi>> =
        dao.classementDefi(type.name, mode.name, niveauCode)

    suspend fun exporterDefis(profilId: Long): List<DefiEntity> = dao.defisDuJoueur(profilId)

    suspend fun importerDefis(profilId: Long, defis: List<DefiEntity>) {
        // id is reset so that Room assigns new keys; importing the same list twice stores every
        // défi twice.
        for (defi in defis) dao.enregistrer(defi.copy(id = 0, profilId = profilId))
    }

    suspend fun reinitialiserJoueur(profilId: Long) = dao.reinitialiserJoueur(profilId)
}
