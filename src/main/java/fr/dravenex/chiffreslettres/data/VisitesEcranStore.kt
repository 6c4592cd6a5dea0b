/*
 * Stores per-profile screen flags and counters in the application-wide preferences DataStore it
 * shares with ReglagesStore. Each key name embeds the profile id, so one file holds every
 * profile's values without collisions. Writes go through edit, and readers map the data flow, so a
 * reader sees a new value as soon as it is committed. A key never written reads as 0 or false.
 */
package fr.dravenex.chiffreslettres.data

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** Ce que chaque profil a vu : visites des statistiques, règles lues, sections dépliées. */
class VisitesEcranStore(private val context: Context) {
    /**
     * The profile id is part of the key name, so profile 3's counter lives under "visites_stats_3"
     * and never mixes with another profile's.
     */
    private fun cleVisitesStats(profilId: Long) = intPreferencesKey("visites_stats_$profilId")
    private fun cleReglesVues(profilId: Long) = booleanPreferencesKey("regles_vues_$profilId")
    private fun cleSection(profilId: Long, cle: String) = booleanPreferencesKey("section_${profilId}_$cle")

    suspend fun incrementerVisitesStats(profilId: Long) {
        // The read and the increment happen inside one edit transaction, so two overlapping calls
        // both count: starting from 0, two calls leave 2.
        context.preferencesApplication.edit { it[cleVisitesStats(profilId)] = (it[cleVisitesStats(profilId)] ?: 0) + 1 }
    }

    fun visitesStats(profilId: Long): Flow<Int> =
        context.preferencesApplication.data.map { it[cleVisitesStats(profilId)] ?: 0 }

    suspend fun marquerReglesVues(profilId: Long) {
        context.preferencesApplication.edit { it[cleReglesVues(profilId)] = true }
    }

    fun reglesVues(profilId: Long): Flow<Boolean> =
        context.preferencesApplication.data.map { it[cleReglesVues(profilId)] ?: false }

    suspend fun definirSectionDepliee(profilId: Long, cle: String, depliee: Boolean) {
        context.preferencesApplication.edit { it[cleSection(profilId, cle)] = depliee }
    }

    /** false tant que la section n'a jamais été dépliée. */
    fun sectionDepliee(profilId: Long, cle: String): Flow<Boolean> =
        context.preferencesApplication.data.map { it[cleSection(profilId, cle)] ?: false }
}
