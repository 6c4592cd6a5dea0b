/*
 * Writes the export JSON to the chosen content URI as UTF-8 bytes, via the app's ContentResolver.
 */
package fr.dravenex.chiffreslettres.ui.statistiques

import android.content.Context
import android.net.Uri
import java.io.IOException

/** Écrit le JSON d’export dans l’URI choisie. */
internal fun ecrireExportStatistiques(
    context: Context,
    uri: Uri,
    erreurEcritureMessage: String,
    json: String,
) {
    // Mode "wt" truncates existing content so no longer old data stays after the new bytes. A null
    // stream becomes an IOException carrying the given message, and use closes the stream either
    // way.
    context.contentResolver.openOutputStream(uri, "wt").use { sortie ->
        (sortie ?: throw IOException(erreurEcritureMessage))
            .write(json.toByteArray(Charsets.UTF_8))
    }
}
