/*
 * Replaces a profile's statistics with those from a JSON file. The text is read off the main
 * thread and parsed into an export, then the profile's history, challenges, daily challenges and
 * trophies are cleared and refilled from it. Errors are not thrown to the caller but written into
 * a Compose state for the UI to show.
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
 * Lit un fichier JSON de statistiques joueur sur Dispatchers.IO, puis remplace
 * les données du profil par celles du fichier.
 */
internal suspend fun importerStatistiquesJoueur(
    historiqueRepository: HistoriqueRepository,
    profilId: Long,
    defiRepository: DefiRepository,
    defiQuotidienRepository: DefiQuotidienRepository,
    tropheeRepository: TropheeRepository,
    fichierInvalideMessage: String,
    importEchecTemplate: String,
    context: Context,
    uri: Uri,
    erreurLectureMessage: String,
    messageErreurFichier: MutableState<String?>,
) {
    try {
        // Only the file read runs on Dispatchers.IO; parsing and repository calls stay in the
        // caller's context.
        val texte = withContext(Dispatchers.IO) {
            lireJsonStatistiques(context, uri, erreurLectureMessage)
        }
        // Parsing comes before any reset, so a file that throws here leaves stored data untouched.
        val export: ExportStatistiques = StatistiquesExport.depuisJson(texte)
        // All four resets run before any import, so imported data replaces the old rows rather
        // than adding to them.
        historiqueRepository.reinitialiserHistoriqueJoueur(profilId)
        defiRepository.reinitialiserJoueur(profilId)
        defiQuotidienRepository.reinitialiserJoueur(profilId)
        tropheeRepository.reinitialiserJoueur(profilId)
        historiqueRepository.importerSessions(profilId, export.sessions)
        defiRepository.importerDefis(profilId, export.defis)
        defiQuotidienRepository.importerReussites(profilId, export.defisQuotidiens)
        tropheeRepository.importerTrophees(profilId, export.trophees)
        // Runs last so it sees every imported session, challenge and trophy.
        tropheeRepository.reevaluer(profilId)
    } catch (exception: IllegalArgumentException) {
        // The exception's own message is shown when it has one; otherwise the generic invalid-file
        // text is used.
        messageErreurFichier.value = exception.message ?: fichierInvalideMessage
    } catch (exception: IOException) {
        // If the IOException has a null message, format prints it as "null".
        messageErreurFichier.value = importEchecTemplate.format(exception.message)
    }
}
