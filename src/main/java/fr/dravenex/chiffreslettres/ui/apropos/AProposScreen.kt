/*
 * Builds the about screen as one static Compose column: a header carrying the optional back
 * callback, then a version block, then a licence block. All visible text comes from string
 * resources, so it follows the device locale. The screen holds no state and only passes onRetour
 * to EnTeteEcran unchanged.
 */
package fr.dravenex.chiffreslettres.ui.apropos

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import fr.dravenex.chiffreslettres.R
import fr.dravenex.chiffreslettres.ui.theme.EnTeteEcran

/**
 * Écran "À propos".
 *
 * Affiche la version de l'application et les textes de licence.
 */
@Composable
fun AProposScreen(onRetour: (() -> Unit)? = null) {

    // The outer column fills the screen inside a 24dp margin and puts 20dp between the header and
    // the two sections, while each section sets its own tighter spacing.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalAlignment = Alignment.Start
    ) {

        // ── En-tête ──────────────────────────────────────────────────────────
        EnTeteEcran(titre = stringResource(id = R.string.apropos_titre), onRetour = onRetour)

        // ── Version actuelle ─────────────────────────────────────────────────
        Column(
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Section headings use titleLarge in bold, and the licence heading below uses the same
            // style so both sections look alike.
            Text(
                text = stringResource(R.string.apropos_sous_titre_version),
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold
            )
            // Both literals are format arguments, a string and then an integer, so the resource's
            // placeholders must accept them in that order. They are fixed in code, so they change
            // only when edited here.
            Text(
                text = stringResource(R.string.apropos_version, "1.133", 134),
                style = MaterialTheme.typography.titleMedium
            )
        }

        // ── Licences ─────────────────────────────────────────────────────────
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.apropos_sous_titre_licences),
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold
            )
            // Each licence is its own bodyMedium Text separated by 8dp. A new licence needs a
            // string resource and a line placed here in display order.
            Text(text = stringResource(R.string.apropos_licence_code), style = MaterialTheme.typography.bodyMedium)
            Text(text = stringResource(R.string.apropos_licence_dictionnaire), style = MaterialTheme.typography.bodyMedium)
            Text(text = stringResource(R.string.apropos_licence_dictionnaire_en), style = MaterialTheme.typography.bodyMedium)
            Text(text = stringResource(R.string.apropos_licence_dictionnaire_es), style = MaterialTheme.typography.bodyMedium)
            Text(text = stringResource(R.string.apropos_licence_dictionnaire_de), style = MaterialTheme.typography.bodyMedium)
            Text(text = stringResource(R.string.apropos_licence_filtrage), style = MaterialTheme.typography.bodyMedium)
            Text(text = stringResource(R.string.apropos_licence_bibliotheques), style = MaterialTheme.typography.bodyMedium)
        }
    }
}
