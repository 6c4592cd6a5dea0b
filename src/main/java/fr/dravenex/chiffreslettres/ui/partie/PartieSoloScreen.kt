/*
 * Runs a solo game by stepping through MODES_MANCHES one round at a time, and also shows the
 * end-of-game recap. PartieSoloScreen keeps three things: the current round index, the list of
 * finished rounds and a game seed. The index picks the mode, the view model key and the seed; each
 * finished round is appended once, and the running score is summed from that list.
 * RecapPartieScreen only displays the scores and lines it receives, already formatted.
 */
package fr.dravenex.chiffreslettres.ui.partie

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import fr.dravenex.chiffreslettres.R
import fr.dravenex.chiffreslettres.data.MancheEntity
import fr.dravenex.chiffreslettres.data.ModeJeu
import fr.dravenex.chiffreslettres.data.alphabet.ConfigurationAlphabet
import fr.dravenex.chiffreslettres.dictionary.DictionnaireIndex
import fr.dravenex.chiffreslettres.numbers.Niveau
import fr.dravenex.chiffreslettres.ui.theme.Afficheur
import fr.dravenex.chiffreslettres.ui.theme.BoutonSecondaireContour
import fr.dravenex.chiffreslettres.ui.theme.EnTeteEcran
import fr.dravenex.chiffreslettres.ui.theme.PanneauResultat
import fr.dravenex.chiffreslettres.ui.theme.TuilePrincipale
import fr.dravenex.chiffreslettres.ui.theme.brassBright
import fr.dravenex.chiffreslettres.ui.theme.fondPlateau
import fr.dravenex.chiffreslettres.ui.theme.textMuted

/** Partie solo : les [MODES_MANCHES] au [niveau], score cumulé ; [onTerminee] reçoit les manches jouées. */
@Composable
internal fun PartieSoloScreen(
    niveau: Niveau,
    dictionnaire: DictionnaireIndex,
    configurationAlphabet: ConfigurationAlphabet,
    pseudo: String,
    couleurRang: Color?,
    onQuitter: () -> Unit,
    onTerminee: (List<MancheEntity>) -> Unit,
) {
    // The seed is taken once for the whole game, and each round then derives its own seed from it.
    val seedPartie = remember { System.currentTimeMillis() }
    // Zero-based position in MODES_MANCHES of the round being played.
    var index by remember { mutableIntStateOf(0) }
    val manches = remember { mutableStateListOf<MancheEntity>() }
    // On the last round, the button reads "finish" and hands over the rounds instead of advancing.
    val dernier = index == MODES_MANCHES.lastIndex
    // Each round gets its own view model key and seed; with seedPartie 1000 and index 2, the seed
    // is 1002. A round is recorded only while manches.size equals index, so a repeated callback is
    // ignored, and it is stored with ordre set to its index. The displayed total is the sum over
    // recorded rounds.
    MancheJeu(
        cle = "solo-$index",
        mode = MODES_MANCHES[index],
        niveau = niveau,
        seed = seedPartie + index,
        dictionnaire = dictionnaire,
        configurationAlphabet = configurationAlphabet,
        onMancheTerminee = { manche, _ -> if (manches.size == index) manches += manche.copy(ordre = index) },
        actionsFinManche = {
            TuilePrincipale(
                libelle = stringResource(if (dernier) R.string.action_terminer else R.string.action_continuer),
                onClick = { if (dernier) onTerminee(manches.toList()) else index++ },
            )
        },
        onRetour = onQuitter,
        pseudo = pseudo,
        couleurRang = couleurRang,
        scoreCumule = manches.sumOf { it.score },
        progression = "${index + 1}/${MODES_MANCHES.size}",
    )
}

/**
 * Récapitulatif d'une partie : score de chaque joueur, [message] (vainqueur d'un duo), puis une
 * ligne par manche (épreuve et [manches] valeur déjà mise en forme).
 */
@Composable
internal fun RecapPartieScreen(
    titre: String,
    scores: List<Pair<String, Int>>,
    manches: List<Pair<ModeJeu, String>>,
    message: String?,
    onRejouer: () -> Unit,
    onMenu: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .fondPlateau()
            .padding(24.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // The header's back action also leads to the menu.
        EnTeteEcran(titre, onMenu)
        // One equal-width display for each player's name and score.
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            for ((pseudo, score) in scores) Afficheur(pseudo, score.toString(), Modifier.weight(1f))
        }
        // The message line appears only when a message is given, for example a duo winner.
        if (message != null) Text(message, color = brassBright, fontWeight = FontWeight.Bold)
        PanneauResultat(Modifier.fillMaxWidth()) {
            // The label is resolved once; each line then reads label, round number from 1, mode
            // label and the preformatted value.
            val libelle = stringResource(R.string.libelle_manche)
            manches.forEachIndexed { i, (mode, valeur) ->
                Text("$libelle ${i + 1} · ${stringResource(libelleMode(mode))} : $valeur", color = textMuted, fontSize = 13.sp)
            }
        }
        // Replay comes first, then returning to the menu.
        TuilePrincipale(stringResource(R.string.action_rejouer), onRejouer)
        BoutonSecondaireContour(stringResource(R.string.retour_au_menu), onMenu, Modifier.fillMaxWidth())
    }
}
