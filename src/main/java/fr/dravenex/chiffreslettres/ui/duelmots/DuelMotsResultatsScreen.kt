/*
 * Shows the results of a two-player word duel on the same draw: each player's word count and word
 * list, and the verdict. Until the opponent's list arrives (null), a spinner and waiting message
 * replace the verdict, the opponent column is hidden, and so is the replay area. Once it arrives,
 * the winner is chosen by comparing the two counts. The replay button appears only when
 * peutRejouer allows it. The back button is always available, even while waiting.
 */
package fr.dravenex.chiffreslettres.ui.duelmots

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import fr.dravenex.chiffreslettres.R
import fr.dravenex.chiffreslettres.ui.theme.Afficheur
import fr.dravenex.chiffreslettres.ui.theme.BoutonSecondaireContour
import fr.dravenex.chiffreslettres.ui.theme.EnTeteEcran
import fr.dravenex.chiffreslettres.ui.theme.GrilleMotsGroupee
import fr.dravenex.chiffreslettres.ui.theme.PanneauResultat
import fr.dravenex.chiffreslettres.ui.theme.PucePseudo
import fr.dravenex.chiffreslettres.ui.theme.TuilePrincipale
import fr.dravenex.chiffreslettres.ui.theme.brassBright
import fr.dravenex.chiffreslettres.ui.theme.fondPlateau
import fr.dravenex.chiffreslettres.ui.theme.textMuted

/**
 * Résultats du sous-mode DUO : les mots de chacun sur le même tirage, le plus de mots l'emporte ;
 * tant que la liste de l'adversaire ([motsAdversaire]) n'est pas arrivée, on l'attend.
 */
@Composable
fun DuelMotsResultatsScreen(
    pseudoMoi: String,
    pseudoAdversaire: String,
    motsMoi: List<String>,
    motsAdversaire: List<String>?,
    peutRejouer: Boolean,
    onRejouer: () -> Unit,
    onRetour: () -> Unit,
    couleurRang: Color? = null,
) {
    // The whole screen scrolls, so long word lists push the buttons down rather than being
    // clipped.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .fondPlateau()
            .padding(24.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        EnTeteEcran(titre = stringResource(R.string.duel_mots_titre), onRetour = onRetour)
        PucePseudo(pseudoMoi, couleurRang = couleurRang)
        // A null list means the opponent's words have not been received yet; an empty list is a
        // real result of zero words.
        if (motsAdversaire == null) {
            CircularProgressIndicator(modifier = Modifier.align(Alignment.CenterHorizontally))
            Text(stringResource(R.string.reseau_attente_adversaire), style = MaterialTheme.typography.titleMedium)
        } else {
            PanneauResultat {
                Text(
                    text = stringResource(
                        when {
                            // Only the number of words counts, not their length. For example, 5
                            // words against 3 is a victory, and equal counts, including 0 against
                            // 0, are a draw.
                            motsMoi.size > motsAdversaire.size -> R.string.duel_mots_victoire
                            motsMoi.size < motsAdversaire.size -> R.string.duel_mots_defaite
                            else -> R.string.reseau_egalite
                        },
                    ),
                    color = brassBright,
                    style = MaterialTheme.typography.titleMedium,
                )
            }
        }
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            ColonneMotsDuo(pseudoMoi, motsMoi, Modifier.weight(1f))
            // Before the opponent's list arrives, this row holds only the player's own column, and
            // its weight lets it take the whole width.
            if (motsAdversaire != null) ColonneMotsDuo(pseudoAdversaire, motsAdversaire, Modifier.weight(1f))
        }
        if (motsAdversaire != null) {
            // Once results are known, peutRejouer decides between the replay button and a message
            // saying the next game is awaited.
            if (peutRejouer) {
                TuilePrincipale(libelle = stringResource(R.string.action_rejouer), onClick = onRejouer)
            } else {
                Text(stringResource(R.string.reseau_attente_nouvelle_partie), color = textMuted)
            }
        }
        // Always shown, so the player can leave without waiting for the opponent.
        BoutonSecondaireContour(
            texte = stringResource(R.string.action_retour),
            onClick = onRetour,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

@Composable
private fun ColonneMotsDuo(pseudo: String, mots: List<String>, modifier: Modifier) {
    Column(modifier, verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // The displayed value is the same word count that the verdict compares.
        Afficheur(label = pseudo, valeur = mots.size.toString(), modifier = Modifier.fillMaxWidth(), compact = true)
        // With no words, only the count of 0 is shown and no empty panel is drawn.
        if (mots.isNotEmpty()) {
            PanneauResultat {
                GrilleMotsGroupee(mots, contenuMot = ComposableSingletonsDuelMotsResultatsScreenKt.mutedMotText)
            }
        }
    }
}
