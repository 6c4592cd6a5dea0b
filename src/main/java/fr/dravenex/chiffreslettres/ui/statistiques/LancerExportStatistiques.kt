/*
 * Gathers one profile's sessions, challenges, daily-challenge successes and trophies from four
 * repositories and turns them into JSON. The JSON is then written to the chosen Uri on
 * Dispatchers.IO. If an IOException is thrown, its message is formatted into the error template
 * and stored in the given MutableState instead of being rethrown.
 */
package fr.dravenex.chiffreslettres.ui.statistiques

import android.content.Context
import android.net.Uri

import androidx.compose.runtime.MutableState

import fr.dravenex.chiffreslettres.data.DefiQuotidienRepository
import fr.dravenex.chiffreslettres.data.DefiRepository
import fr.dravenex.chiffreslettres.data.ExportStatistiques
import fr.dravenex.chiffreslettres.data.HistoriqueRepository
import fr.dravenex.chiffreslettres.data.StatistiquesExport
import fr.dravenex.chiffreslettres.data.TropheeRepository

import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Lit en base tout ce qu'un profil a accompli (sessions, défis,
 * réussites des défis quotidiens, trophées) et l'écrit en JSON dans le fichier
 * choisi, l'écriture se faisant sur Dispatchers.IO.
 */
internal suspend fun lancerExportStatistiques(
    historiqueRepository: HistoriqueRepository,
    profilId: Long,
    defiRepository: DefiRepository,
    defiQuotidienRepository: DefiQuotidienRepository,
    tropheeRepository: TropheeRepository,
    exportEchecTemplate: String,
    context: Context,
    uri: Uri,
    erreurEcritureMessage: String,
    messageErreurFichier: MutableState<String?>,
) {
    // Only IOException is caught; any other exception reaches the caller.
    try {
        val export = ExportStatistiques(
            sessions = historiqueRepository.exporterSessions(profilId),
            defis = defiRepository.exporterDefis(profilId),
            defisQuotidiens = defiQuotidienRepository.exporterReussites(profilId),
            trophees = tropheeRepository.exporterTrophees(profilId),
        )
        val json = StatistiquesExport.versJson(export)
        // Only the file write leaves the caller's dispatcher; the repository reads and the JSON
        // building above run in the caller's context.
        withContext(Dispatchers.IO) {
            ecrireExportStatistiques(context, uri, erreurEcritureMessage, json)
        }
    } catch (e: IOException) {
        // A null exception message is rendered by String.format as the text "null" in the
        // template.
        messageErreurFichier.value = String.format(
            exportEchecTemplate,
            e.message,
        )
    }
}
