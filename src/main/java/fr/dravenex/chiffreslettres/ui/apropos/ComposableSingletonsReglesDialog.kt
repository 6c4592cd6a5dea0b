/*
 * Holds the rules dialog's two button labels as composable lambdas created once, so every use of
 * the dialog receives the same instances.
 */
package fr.dravenex.chiffreslettres.ui.apropos

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import fr.dravenex.chiffreslettres.R

/**
 * Contenus partagés des boutons texte de [ReglesDialog].
 */
internal object ComposableSingletonsReglesDialog {
    /**
     * The label text comes from R.string.action_fermer and is resolved each time the lambda is
     * composed.
     */
    internal val boutonFermer: @Composable
    (RowScope.() -> Unit) = {
        Text(stringResource(R.string.action_fermer))
    }
    /**
     * Reuses the rules title string as this button's label.
     */
    internal val boutonRegles: @Composable
    (RowScope.() -> Unit) = {
        Text(stringResource(R.string.regles_titre))
    }
}
