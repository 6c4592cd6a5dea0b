/*
 * Shows the end of a network game from the two final scores passed in: an outcome line, both
 * scores side by side, then either the replay tile or a waiting note depending on peutRejouer. It
 * keeps no state of its own, and both the header's back action and the bottom button lead to
 * onRetourMenu.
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
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import fr.dravenex.chiffreslettres.R
import fr.dravenex.chiffreslettres.ui.theme.Afficheur
import fr.dravenex.chiffreslettres.ui.theme.BoutonSecondaireContour
import fr.dravenex.chiffreslettres.ui.theme.EnTeteEcran
import fr.dravenex.chiffreslettres.ui.theme.PanneauResultat
import fr.dravenex.chiffreslettres.ui.theme.PucePseudo
import fr.dravenex.chiffreslettres.ui.theme.TuilePrincipale
import fr.dravenex.chiffreslettres.ui.theme.brassBright
import fr.dravenex.chiffreslettres.ui.theme.fondPlateau
import fr.dravenex.chiffreslettres.ui.theme.textMuted

/** Fin d'une partie réseau : les deux scores, l'issue, puis rejouer (hôte) ou attendre l'hôte. */
@Composable
fun RecapReseauScreen(
    pseudo: String,
    pseudoAdversaire: String,
    score: Int,
    scoreAdversaire: Int,
    peutRejouer: Boolean,
    onRejouer: () -> Unit,
    onRetourMenu: () -> Unit,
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
        EnTeteEcran(titre = stringResource(R.string.reseau_recap_titre), onRetour = onRetourMenu)
        PucePseudo(pseudo, couleurRang = couleurRang)
        PanneauResultat {
            Text(
                text = stringResource(
                    when {
                        score > scoreAdversaire -> R.string.duel_mots_victoire
                        score < scoreAdversaire -> R.string.duel_mots_defaite
                        else -> R.string.reseau_egalite
                    },
                ),
                color = brassBright,
                style = MaterialTheme.typography.titleMedium,
            )
        }
        // Both panels take weight(1f), so they split the row evenly however long the pseudos are.
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            Afficheur(label = pseudo, valeur = score.toString(), modifier = Modifier.weight(1f))
            Afficheur(label = pseudoAdversaire, valeur = scoreAdversaire.toString(), modifier = Modifier.weight(1f))
        }
        // Only when peutRejouer is true can this player start a new game from here; otherwise a
        // muted line says a new game is awaited.
        if (peutRejouer) {
            TuilePrincipale(libelle = stringResource(R.string.action_rejouer), onClick = onRejouer)
        } else {
            Text(stringResource(R.string.reseau_attente_nouvelle_partie), color = textMuted)
        }
        BoutonSecondaireContour(
            texte = stringResource(R.string.retour_au_menu),
            onClick = onRetourMenu,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}
