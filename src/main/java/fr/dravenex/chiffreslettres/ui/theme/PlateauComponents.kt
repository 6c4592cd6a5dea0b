package fr.dravenex.chiffreslettres.ui.theme

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/**
 * A composable lambda stored at file level so every screen draws the same back icon; the
 * description "Retour" is what accessibility services read.
 */
private val iconeRetour = @Composable {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = "Retour",
                tint = brassBright
    )
}
