/*
 * Shows the level picker that opens a training session, a game or a challenge, with a small mode
 * selector and a mode-to-label mapping next to it. The screen is a scrolling column in a fixed
 * order: a header with back action, the player chip, an optional rules link, the caller's own
 * controls, and then one tile per Niveau. A tap on a tile sends that level to onNiveau. The caller
 * decides, through niveauReussi, which tiles get a check mark, and through actif whether any tile
 * responds at all.
 */
package fr.dravenex.chiffreslettres.ui.partie

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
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
import fr.dravenex.chiffreslettres.data.ModeJeu
import fr.dravenex.chiffreslettres.letters.NiveauLettres
import fr.dravenex.chiffreslettres.numbers.Niveau
import fr.dravenex.chiffreslettres.ui.apropos.LienReglesDuJeu
import fr.dravenex.chiffreslettres.ui.theme.EnTeteEcran
import fr.dravenex.chiffreslettres.ui.theme.PucePseudo
import fr.dravenex.chiffreslettres.ui.theme.TuileJeton
import fr.dravenex.chiffreslettres.ui.theme.TuilePrincipale
import fr.dravenex.chiffreslettres.ui.theme.fondPlateau
import fr.dravenex.chiffreslettres.ui.theme.libelle

/**
 * Choix du niveau avant un entraînement, une partie ou un défi : [contenu] (choix de l'épreuve,
 * joueurs…) puis une tuile par niveau ; [niveauReussi] marque d'une coche les niveaux déjà réussis.
 */
@Composable
internal fun ChoixNiveauScreen(
    titre: String,
    pseudo: String,
    couleurRang: Color?,
    onRetour: () -> Unit,
    onNiveau: (Niveau) -> Unit,
    contenuRegles: (@Composable ColumnScope.() -> Unit)? = null,
    actif: Boolean = true,
    niveauReussi: (Niveau) -> Boolean = { false },
    contenu: @Composable ColumnScope.() -> Unit = {},
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .fondPlateau()
            .padding(24.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        EnTeteEcran(titre, onRetour)
        PucePseudo(pseudo, couleurRang = couleurRang)
        // The rules link appears only when the caller supplies rules content.
        if (contenuRegles != null) LienReglesDuJeu(contenuRegles)
        // Caller controls such as the mode selector or the second player's name come before the
        // level question, so they are set before a level is chosen.
        contenu()
        Text(stringResource(R.string.configuration_quel_niveau), style = MaterialTheme.typography.titleMedium)
        // One tile per Niveau entry, in declaration order.
        for (niveau in Niveau.entries) {
            // The label comes from the NiveauLettres entry with the same name, so valueOf throws
            // IllegalArgumentException if a Niveau name has no match there.
            val libelle = NiveauLettres.valueOf(niveau.name).libelle()
            // A passed level shows its label plus " ✓". When actif is false, every tile is
            // disabled together.
            TuilePrincipale(
                libelle = if (niveauReussi(niveau)) "$libelle ✓" else libelle,
                onClick = { onNiveau(niveau) },
                enabled = actif,
            )
        }
    }
}

/** Choix de l'épreuve : lettres ou chiffres. */
@Composable
internal fun ChoixModeJeu(mode: ModeJeu?, onMode: (ModeJeu) -> Unit) {
    // Each ModeJeu gets an equal-width token, and only the one equal to mode is highlighted. A
    // null mode leaves all tokens unselected.
    Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        for (m in ModeJeu.entries) {
            TuileJeton(
                texte = stringResource(libelleMode(m)),
                selected = m == mode,
                onClick = { onMode(m) },
                modifier = Modifier.weight(1f),
                compact = true,
            )
        }
    }
}

/**
 * Any mode other than LETTRES gets the numbers label.
 */
internal fun libelleMode(mode: ModeJeu): Int =
    if (mode == ModeJeu.LETTRES) R.string.mode_lettres else R.string.mode_chiffres
