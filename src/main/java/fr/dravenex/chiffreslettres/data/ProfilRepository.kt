package fr.dravenex.chiffreslettres.data

import java.util.Locale
import kotlinx.coroutines.flow.Flow

/** Langue du système si un dictionnaire existe pour elle, sinon le français. */
fun langueParDefautSysteme(): String =
    Locale.getDefault().language.takeIf { it in listOf("fr", "en", "es", "de") } ?: "fr"

/**
 * The language is taken from the system locale only when the profile is created; after that only
 * definirLangue changes it.
 */
class ProfilRepository(private val dao: ProfilDao) {
    fun tousLesProfils(): Flow<List<ProfilEntity>> = dao.tousLesProfils()

    /** Crée le profil dans la langue du système et renvoie son id. */
    suspend fun creerProfil(pseudo: String, avatar: String): Long =
        dao.inserer(ProfilEntity(pseudo = pseudo, dateCreation = System.currentTimeMillis(), avatar = avatar, langue = langueParDefautSysteme()))

    suspend fun renommerProfil(id: Long, pseudo: String) = dao.renommer(id, pseudo)

    suspend fun supprimerProfil(id: Long) = dao.supprimer(id)

    suspend fun definirLangue(id: Long, langue: String) = dao.definirLangue(id, langue)
}
