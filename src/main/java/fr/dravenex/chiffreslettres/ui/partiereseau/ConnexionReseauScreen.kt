/*
 * Shows the network lobby once the link is up: the player's badge, the opponent when known, then
 * either a waiting indicator for the guest or the host's setup controls. The host's choices are
 * held by ConfigurationHote in saveable state and reach onDemarrer only when its start button is
 * pressed, so the guest side never calls onDemarrer from here. The opponent panel is left out
 * while adversaire is null, so the screen can show before the opponent's profile has arrived.
 */
package fr.dravenex.chiffreslettres.ui.partiereseau

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import fr.dravenex.chiffreslettres.R
import fr.dravenex.chiffreslettres.letters.NiveauLettres
import fr.dravenex.chiffreslettres.network.ProfilReseau
import fr.dravenex.chiffreslettres.numbers.Niveau
import fr.dravenex.chiffreslettres.ui.duelmots.ComposableSingletonsChoixModeDuelMotsScreenKt
import fr.dravenex.chiffreslettres.ui.partieduo.ModeScoreDuo
import fr.dravenex.chiffreslettres.ui.theme.Afficheur
import fr.dravenex.chiffreslettres.ui.theme.EnTeteEcran
import fr.dravenex.chiffreslettres.ui.theme.PucePseudo
import fr.dravenex.chiffreslettres.ui.theme.TuileJeton
import fr.dravenex.chiffreslettres.ui.theme.fondPlateau
import fr.dravenex.chiffreslettres.ui.theme.libelle

/**
 * Connexion établie : l'adversaire est affiché ; l'hôte choisit le niveau et le décompte des
 * points puis lance la partie ([onDemarrer]), l'invité attend sa configuration.
 */
@Composable
fun ConnexionReseauScreen(
    pseudo: String,
    adversaire: ProfilReseau?,
    estHote: Boolean,
    onDemarrer: (Niveau, ModeScoreDuo) -> Unit,
    onRetour: () -> Unit,
    couleurRang: Color? = null,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .fondPlateau()
            .padding(24.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        EnTeteEcran(titre = stringResource(R.string.reseau_connexion_titre), onRetour = onRetour)
        PucePseudo(pseudo, couleurRang = couleurRang)
        // The avatar and pseudo are joined with a single space in one compact panel that spans the
        // full width.
        if (adversaire != null) {
            Afficheur(
                label = stringResource(R.string.reseau_adversaire),
                valeur = "${adversaire.avatar} ${adversaire.pseudo}",
                modifier = Modifier.fillMaxWidth(),
                compact = true,
            )
        }
        // estHote alone picks the branch: the guest gets only the indicator and waiting text, with
        // no control that starts the game.
        if (!estHote) {
            CircularProgressIndicator(modifier = Modifier.align(Alignment.CenterHorizontally))
            Text(stringResource(R.string.reseau_attente_configuration), style = MaterialTheme.typography.titleMedium)
        } else {
            ConfigurationHote(onDemarrer)
        }
    }
}

/** Choix du niveau et du décompte des points par l'hôte. */
@Composable
private fun ConfigurationHote(onDemarrer: (Niveau, ModeScoreDuo) -> Unit) {
    // The level starts as null so the start button stays disabled until the host taps one;
    // rememberSaveable keeps both choices across configuration changes such as rotation.
    var niveau by rememberSaveable { mutableStateOf<Niveau?>(null) }
    var mode by rememberSaveable { mutableStateOf(ModeScoreDuo.DUO) }

    Text(stringResource(R.string.configuration_quel_niveau), style = MaterialTheme.typography.titleMedium)
    for (choix in Niveau.entries) {
        // The label comes from the NiveauLettres entry with the same name, so every Niveau entry
        // needs a NiveauLettres entry of that name, or valueOf throws IllegalArgumentException.
        val texte = NiveauLettres.valueOf(choix.name).libelle()
        // The chosen level is drawn as a filled Button and the others as outlined ones; both kinds
        // only set niveau.
        if (choix == niveau) {
            Button(onClick = { niveau = choix }, modifier = Modifier.fillMaxWidth()) { Text(texte) }
        } else {
            OutlinedButton(onClick = { niveau = choix }, modifier = Modifier.fillMaxWidth()) { Text(texte) }
        }
    }
    Text(stringResource(R.string.reseau_decompte_points), style = MaterialTheme.typography.titleMedium)
    Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        for (m in ModeScoreDuo.entries) {
            // DUO gets its own label and any other ModeScoreDuo entry falls back to the
            // confrontation label; weight(1f) gives each tile an equal share of the row.
            TuileJeton(
                texte = stringResource(
                    if (m == ModeScoreDuo.DUO) R.string.partie_duo_mode_duo else R.string.partie_duo_mode_confrontation,
                ),
                selected = m == mode,
                onClick = { mode = m },
                modifier = Modifier.weight(1f),
                compact = true,
            )
        }
    }
    // niveau is a delegated var and cannot be smart-cast, so this val copy lets the click handler
    // pass a non-null Niveau; the null check in onClick repeats the enabled guard.
    val niveauChoisi = niveau
    Button(
        onClick = { if (niveauChoisi != null) onDemarrer(niveauChoisi, mode) },
        modifier = Modifier.fillMaxWidth(),
        enabled = niveauChoisi != null,
        content = ComposableSingletonsChoixModeDuelMotsScreenKt.demarrerLabel,
    )
}
