package fr.dravenex.chiffreslettres.data

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** Profil choisi en dernier, retrouvé au lancement suivant. */
class ProfilActifStore(private val context: Context) {
    /**
     * The key name is persisted, so renaming it loses the previously chosen profile.
     */
    private val cleProfilActif = longPreferencesKey("profil_actif_id")

    /** null tant qu'aucun profil n'a été choisi. */
    val profilActifId: Flow<Long?> = context.preferencesApplication.data.map { it[cleProfilActif] }

    suspend fun definirProfilActif(id: Long) {
        context.preferencesApplication.edit { it[cleProfilActif] = id }
    }
}
