/*
 * Holds the profile creation screen's field label and button text as shared composable lambdas,
 * each resolving its string when composed.
 */
package fr.dravenex.chiffreslettres.ui.profil

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import fr.dravenex.chiffreslettres.R

internal object ComposableSingletonsCreerProfilScreen {

    // Contenus composables partagés par l'écran de création de profil.
    val pseudoLabel: @Composable () -> Unit = {
        Text(stringResource(R.string.creer_profil_pseudo_label))
    }
    /**
     * The RowScope receiver matches the row-typed content slot of a button.
     */
    val creerButtonText: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.creer_profil_bouton_creer))
    }
}
