/*
 * Reads a content URI's full contents as a string.
 */
package fr.dravenex.chiffreslettres.ui.statistiques

import android.content.Context
import android.net.Uri

import java.io.IOException

/**
 * Bytes decode as UTF-8, and a null stream becomes an IOException carrying the given message.
 */
internal suspend fun lireJsonStatistiques(
    context: Context,
    uri: Uri,
    erreurLectureMessage: String,
): String =
    context.contentResolver.openInputStream(uri)?.use { input ->
        input.readBytes().decodeToString()
    } ?: throw IOException(erreurLectureMessage)
