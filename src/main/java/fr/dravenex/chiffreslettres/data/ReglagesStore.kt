package fr.dravenex.chiffreslettres.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** Fichier de préférences commun aux stores de l'application. */
internal val Context.preferencesApplication: DataStore<Preferences> by preferencesDataStore(name = "preferences")

/** Réglages globaux, communs à tous les profils. */
class ReglagesStore(private val context: Context) {
    // This key lives in the preferences file shared with VisitesEcranStore, so its name must not
    // match any of that store's keys.
    private val cleRappel = booleanPreferencesKey("rappel_defi_actif")

    /** Rappel quotidien du défi, désactivé par défaut. */
    val rappelDefiActif: Flow<Boolean> = context.preferencesApplication.data.map { it[cleRappel] ?: false }

    suspend fun definirRappelDefiActif(actif: Boolean) {
        context.preferencesApplication.edit { it[cleRappel] = actif }
    }
}
