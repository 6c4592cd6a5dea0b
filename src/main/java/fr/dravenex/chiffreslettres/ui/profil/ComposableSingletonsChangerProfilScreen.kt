/*
 * Keeps the icons and text labels of the profile switching screen as shared composable lambdas, so
 * each use passes the same instance. Each lambda reads its string resource only when composed, so
 * the shown text follows the current resources.
 */
package fr.dravenex.chiffreslettres.ui.profil

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import fr.dravenex.chiffreslettres.R

internal object ComposableSingletonsChangerProfilScreen {

    // Contenus composables partagés par l'écran de changement de profil.
    val editIcon: @Composable () -> Unit = {
        Icon(Icons.Filled.Edit, contentDescription = stringResource(R.string.action_renommer))
    }
    /**
     * The content description comes from a string resource, so screen readers announce a localized
     * action name.
     */
    val deleteIcon: @Composable () -> Unit = {
        Icon(Icons.Filled.Delete, contentDescription = stringResource(R.string.action_supprimer))
    }
    /**
     * The RowScope receiver lets this label fill row-typed content slots, such as Material 3
     * button content.
     */
    val creerNouveauText: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.changer_profil_creer_nouveau))
    }
    /**
     * Titles take no receiver, unlike the RowScope labels.
     */
    val renommerTitle: @Composable () -> Unit = {
        Text(stringResource(R.string.changer_profil_renommer_titre))
    }
    val validerText: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.action_valider))
    }
    val annulerRenommerText: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.action_annuler))
    }
    val supprimerTitle: @Composable () -> Unit = {
        Text(stringResource(R.string.changer_profil_supprimer_titre))
    }
    val supprimerText: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.action_supprimer))
    }
    /**
     * This shows the same string as annulerRenommerText but is a separate instance.
     */
    val annulerSupprimerText: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.action_annuler))
    }
}
