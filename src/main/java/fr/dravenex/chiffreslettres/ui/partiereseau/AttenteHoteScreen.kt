/*
 * Renders the host's waiting screen as a stateless composable: everything shown comes from the
 * parameters, and every user action is passed back through the two callbacks. The main layout and
 * the error dialog are emitted side by side, so an error appears over the waiting screen rather
 * than replacing it.
 */
package fr.dravenex.chiffreslettres.ui.partiereseau

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import fr.dravenex.chiffreslettres.R
import fr.dravenex.chiffreslettres.ui.theme.Afficheur
import fr.dravenex.chiffreslettres.ui.theme.BoutonSecondaireContour
import fr.dravenex.chiffreslettres.ui.theme.EnTeteEcran

/**
 * Écran d'attente côté hôte : affiche le nom de service publié (ou une valeur provisoire
 * tant qu'il n'est pas connu), des instructions, et permet d'annuler. Une erreur éventuelle
 * s'affiche dans une boîte de dialogue.
 */
@Composable
fun AttenteHoteScreen(
    nomServiceAffiche: String?,
    erreur: String?,
    onAnnulerErreur: () -> Unit,
    onAnnuler: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp),
    ) {
        // The header's back action and the cancel button below both call onAnnuler, so leaving the
        // screen always goes through the same callback.
        EnTeteEcran(
            titre = stringResource(R.string.attente_hote_titre),
            onRetour = onAnnuler,
        )

        // This inner column fills the space left under the header and centres its items
        // vertically, keeping the same 20dp spacing as the outer column.
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(20.dp, Alignment.CenterVertically),
        ) {
            CircularProgressIndicator()
            Text(
                text = stringResource(R.string.attente_hote_en_attente),
                style = MaterialTheme.typography.titleMedium,
            )
            // While nomServiceAffiche is null, the placeholder string resource is shown in its
            // place; once the caller passes a name, that name replaces it on the next
            // recomposition.
            Afficheur(
                label = stringResource(R.string.attente_hote_partie_publiee),
                valeur = nomServiceAffiche ?: stringResource(R.string.attente_hote_valeur_provisoire),
                compact = true,
            )
            Text(
                text = stringResource(R.string.attente_hote_instructions),
                style = MaterialTheme.typography.bodySmall,
            )

            BoutonSecondaireContour(
                texte = stringResource(R.string.action_annuler),
                onClick = onAnnuler,
            )
        }
    }

    // The dialog stays on screen for as long as erreur is non-null. Dismissing it and pressing OK
    // both only call onAnnulerErreur, so the caller must clear erreur for the dialog to close.
    if (erreur != null) {
        AlertDialog(
            onDismissRequest = onAnnulerErreur,
            confirmButton = {
                TextButton(onClick = onAnnulerErreur) {
                    Text(stringResource(R.string.action_ok))
                }
            },
            title = { Text(stringResource(R.string.attente_hote_echec_publication_titre)) },
            text = { Text(erreur) },
        )
    }
}
