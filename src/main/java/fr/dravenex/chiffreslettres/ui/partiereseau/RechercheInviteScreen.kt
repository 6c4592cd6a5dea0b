/*
 * Lists the games found for the guest and hands the tapped one to onRejoindre; the list, the error
 * and every action come from the caller, so the screen only reflects them. The progress indicator
 * stays on screen for as long as the screen is shown, even once games are listed.
 */
package fr.dravenex.chiffreslettres.ui.partiereseau

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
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
import fr.dravenex.chiffreslettres.network.CibleDecouverte
import fr.dravenex.chiffreslettres.ui.theme.BoutonSecondaireContour
import fr.dravenex.chiffreslettres.ui.theme.EnTeteEcran
import fr.dravenex.chiffreslettres.ui.theme.TuilePrincipale
import fr.dravenex.chiffreslettres.ui.theme.fondPlateau

/**
 * Recherche côté invité : les parties trouvées (Wi-Fi ou Bluetooth), une tuile chacune pour la
 * rejoindre ; une erreur de connexion s'affiche dans une boîte de dialogue.
 */
@Composable
fun RechercheInviteScreen(
    parties: List<CibleDecouverte>,
    erreur: String?,
    onRejoindre: (CibleDecouverte) -> Unit,
    onAnnulerErreur: () -> Unit,
    onAnnuler: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .fondPlateau()
            .padding(24.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        EnTeteEcran(titre = stringResource(R.string.recherche_invite_titre), onRetour = onAnnuler)
        CircularProgressIndicator(modifier = Modifier.align(Alignment.CenterHorizontally))
        Text(stringResource(R.string.recherche_invite_en_cours), style = MaterialTheme.typography.titleMedium)
        // An empty list adds a note under the indicator, and the loop below then draws no tile.
        if (parties.isEmpty()) {
            Text(stringResource(R.string.recherche_invite_aucune), style = MaterialTheme.typography.bodySmall)
        }
        for (partie in parties) {
            // Each tile shows the entry's nom and passes that very entry back, so entries that
            // share a nom still lead to their own target.
            TuilePrincipale(libelle = partie.nom, onClick = { onRejoindre(partie) })
        }
        BoutonSecondaireContour(texte = stringResource(R.string.action_annuler), onClick = onAnnuler)
    }

    // The dialog stays up while erreur is non-null; both OK and dismissal call onAnnulerErreur,
    // which has to clear erreur for the dialog to close.
    if (erreur != null) {
        AlertDialog(
            onDismissRequest = onAnnulerErreur,
            confirmButton = { TextButton(onClick = onAnnulerErreur) { Text(stringResource(R.string.action_ok)) } },
            title = { Text(stringResource(R.string.recherche_invite_echec_titre)) },
            text = { Text(erreur) },
        )
    }
}
