/*
 * Runs a two-player game on one device. Each round is played first by player 1 and then by player
 * 2 on the same seed, with a handoff screen in between. vainqueurManche and pointsManche turn two
 * round scores into a winner and into points. ConfigurationDuoScreen collects the second name and
 * the scoring mode on top of ChoixNiveauScreen. PartieDuoScreen's state is made of the round
 * index, whose turn it is, whether the handoff screen is up, and the results lists. Both game
 * totals are recomputed from those lists on every recomposition.
 */
package fr.dravenex.chiffreslettres.ui.partieduo

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import fr.dravenex.chiffreslettres.R
import fr.dravenex.chiffreslettres.data.MancheEntity
import fr.dravenex.chiffreslettres.data.ModeJeu
import fr.dravenex.chiffreslettres.data.alphabet.ConfigurationAlphabet
import fr.dravenex.chiffreslettres.dictionary.DictionnaireIndex
import fr.dravenex.chiffreslettres.numbers.Niveau
import fr.dravenex.chiffreslettres.ui.navigation.synchroniserNombreVoyelles
import fr.dravenex.chiffreslettres.ui.partie.ChoixNiveauScreen
import fr.dravenex.chiffreslettres.ui.partie.MODES_MANCHES
import fr.dravenex.chiffreslettres.ui.partie.MancheJeu
import fr.dravenex.chiffreslettres.ui.partie.lettresVm
import fr.dravenex.chiffreslettres.ui.theme.TuileJeton
import fr.dravenex.chiffreslettres.ui.theme.TuilePrincipale

/**
 * Strict comparison, so equal scores give EGALITE.
 */
internal fun vainqueurManche(score1: Int, score2: Int): VainqueurManche = when {
    score1 > score2 -> VainqueurManche.JOUEUR1
    score2 > score1 -> VainqueurManche.JOUEUR2
    else -> VainqueurManche.EGALITE
}

/** Points marqués par chacun à une manche : les siens en [ModeScoreDuo.DUO], seul le meilleur sinon (les deux à égalité). */
internal fun pointsManche(mode: ModeScoreDuo, score1: Int, score2: Int): Pair<Int, Int> =
    when (if (mode == ModeScoreDuo.DUO) VainqueurManche.EGALITE else vainqueurManche(score1, score2)) {
        // In DUO mode the winner is forced to EGALITE, so both players keep their scores. In
        // confrontation, 7 against 5 gives (7, 0), while 6 against 6 gives (6, 6).
        VainqueurManche.JOUEUR1 -> score1 to 0
        VainqueurManche.JOUEUR2 -> 0 to score2
        VainqueurManche.EGALITE -> score1 to score2
    }

/** Réglage d'une partie à deux : nom du second joueur, décompte des points, puis niveau. */
@Composable
internal fun ConfigurationDuoScreen(
    pseudo1: String,
    couleurRang: Color?,
    contenuRegles: @Composable ColumnScope.() -> Unit,
    onRetour: () -> Unit,
    onDemarrer: (pseudo2: String, ModeScoreDuo, Niveau) -> Unit,
) {
    // The default name is resolved in composition so the tap callback can use it.
    val pseudoDefaut = stringResource(R.string.partie_duo_joueur2_defaut)
    // rememberSaveable keeps the typed name and the chosen mode across configuration changes.
    var pseudo2 by rememberSaveable { mutableStateOf("") }
    var modeScore by rememberSaveable { mutableStateOf(ModeScoreDuo.DUO) }
    // The name is trimmed, and if it is then empty the default name is used instead. Setting the
    // controls in the trailing block places them above the level tiles.
    ChoixNiveauScreen(
        titre = stringResource(R.string.menu_partie_duo),
        pseudo = pseudo1,
        couleurRang = couleurRang,
        onRetour = onRetour,
        onNiveau = { onDemarrer(pseudo2.trim().ifEmpty { pseudoDefaut }, modeScore, it) },
        contenuRegles = contenuRegles,
    ) {
        OutlinedTextField(
            value = pseudo2,
            onValueChange = { pseudo2 = it },
            label = { Text(stringResource(R.string.creer_profil_pseudo_label)) },
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
        )
        // One token per scoring mode; tapping one replaces the current choice.
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            for (m in ModeScoreDuo.entries) {
                TuileJeton(
                    texte = stringResource(if (m == ModeScoreDuo.DUO) R.string.partie_duo_mode_duo else R.string.partie_duo_mode_confrontation),
                    selected = m == modeScore,
                    onClick = { modeScore = m },
                    modifier = Modifier.weight(1f),
                    compact = true,
                )
            }
        }
    }
}

/**
 * Partie à deux sur un appareil : à chaque manche, [pseudo1] puis [pseudo2] jouent le même tirage
 * (le second reprend le nombre de voyelles du premier), séparés par [TransitionJoueurScreen].
 * [onTerminee] reçoit les manches du premier joueur (avec les points marqués), les deux scores et une
 * ligne par manche.
 */
@Composable
internal fun PartieDuoScreen(
    niveau: Niveau,
    modeScore: ModeScoreDuo,
    pseudo1: String,
    pseudo2: String,
    dictionnaire: DictionnaireIndex,
    configurationAlphabet: ConfigurationAlphabet,
    onQuitter: () -> Unit,
    onTerminee: (manches1: List<MancheEntity>, score1: Int, score2: Int, lignes: List<Pair<ModeJeu, String>>) -> Unit,
) {
    // Both players receive seedPartie plus the index for a round, so they share the same draw.
    val seedPartie = remember { System.currentTimeMillis() }
    var index by remember { mutableIntStateOf(0) }
    var tour by remember { mutableStateOf(TourDuo.JOUEUR1) }
    // Starts on the handoff screen, so player 1 is asked to get ready before the first round.
    var transition by remember { mutableStateOf(true) }
    // Only player 1's rounds are stored as entities; player 2 contributes results only.
    val manches1 = remember { mutableStateListOf<MancheEntity>() }
    val resultats1 = remember { mutableStateListOf<ResultatDuoManche>() }
    val resultats2 = remember { mutableStateListOf<ResultatDuoManche>() }
    // Points cover only the rounds player 2 has finished, and each index of resultats2 is assumed
    // to have an entry in resultats1.
    val points = resultats2.indices.map { pointsManche(modeScore, resultats1[it].resultat.score, resultats2[it].resultat.score) }
    val score1 = points.sumOf { it.first }
    val score2 = points.sumOf { it.second }
    val nombre = MODES_MANCHES.size

    // The handoff screen replaces the round entirely, and the return below stops a round from also
    // being composed.
    if (transition) {
        // Les résultats de la manche précédente s'affichent une fois que les deux l'ont jouée.
        val r1 = resultats1.getOrNull(index - 1)?.takeIf { tour == TourDuo.JOUEUR1 }
        // At index 0, getOrNull(-1) gives null, so nothing is shown. r1 is kept only when it is
        // player 1's turn again, meaning both have played the previous round.
        val r2 = resultats2.getOrNull(index - 1)
        // A winner is computed only when both results exist.
        val vainqueur = if (r1 != null && r2 != null) vainqueurManche(r1.resultat.score, r2.resultat.score) else null
        // A null next name marks the end of the game. After the last round, onPret saves player
        // 1's rounds with their scores replaced by points, so a round lost in confrontation is
        // stored as 0, along with lines such as "7 – 5".
        TransitionJoueurScreen(
            prochainPseudo = if (index == nombre) null else if (tour == TourDuo.JOUEUR1) pseudo1 else pseudo2,
            resultats = if (r1 == null || r2 == null) emptyList() else listOf(
                ResultatAffichage(pseudo1, r1.resultat.score, r1.detail, vainqueur == VainqueurManche.JOUEUR1),
                ResultatAffichage(pseudo2, r2.resultat.score, r2.detail, vainqueur == VainqueurManche.JOUEUR2),
            ),
            pseudo1 = pseudo1,
            pseudo2 = pseudo2,
            scorePartie1 = score1,
            scorePartie2 = score2,
            onPret = {
                if (index < nombre) transition = false
                else onTerminee(
                    manches1.mapIndexed { i, m -> m.copy(score = points[i].first) }, score1, score2,
                    resultats2.indices.map { MODES_MANCHES[it] to "${resultats1[it].resultat.score} – ${resultats2[it].resultat.score}" },
                )
            },
            mode = r1?.let { MODES_MANCHES[index - 1] },
            dixMeilleursMots = r1?.dixMeilleursMots.orEmpty(),
            solutionPossible = r1?.solutionPossible,
        )
        return
    }

    // The mode is read only after the handoff branch has returned, when index is below the number
    // of rounds.
    val mode = MODES_MANCHES[index]
    // Built from turn and index, so each player and round gets its own view model.
    val cle = "$tour-$index"
    if (tour == TourDuo.JOUEUR2 && mode == ModeJeu.LETTRES) {
        // The first player's key is rebuilt exactly as it was formed on their turn, so the
        // existing view model is returned. The second view model uses the key MancheJeu will use,
        // so both refer to the same instance.
        val premier = lettresVm("${TourDuo.JOUEUR1}-$index", niveau, seedPartie + index, dictionnaire, configurationAlphabet)
        val second = lettresVm(cle, niveau, seedPartie + index, dictionnaire, configurationAlphabet)
        // The effect restarts only for a new second view model, which copies the first player's
        // vowel count.
        LaunchedEffect(second) { synchroniserNombreVoyelles(premier, second) }
    }
    MancheJeu(
        cle = cle,
        mode = mode,
        niveau = niveau,
        seed = seedPartie + index,
        dictionnaire = dictionnaire,
        configurationAlphabet = configurationAlphabet,
        onMancheTerminee = { manche, resultat ->
            if (tour == TourDuo.JOUEUR1 && resultats1.size == index) {
                resultats1 += resultat
                manches1 += manche.copy(ordre = index)
            } else if (tour == TourDuo.JOUEUR2 && resultats2.size == index) {
                resultats2 += resultat
            }
        },
        actionsFinManche = {
            TuilePrincipale(
                libelle = stringResource(R.string.action_continuer),
                onClick = {
                    if (tour == TourDuo.JOUEUR1) {
                        // After player 1, player 2 plays the same round.
                        tour = TourDuo.JOUEUR2
                    } else {
                        // After player 2, the turn goes back to player 1 and the game moves to the
                        // next round. When index reaches the number of rounds, the handoff screen
                        // becomes the final screen.
                        tour = TourDuo.JOUEUR1
                        index++
                    }
                    transition = true
                },
            )
        },
        onRetour = onQuitter,
        pseudo = if (tour == TourDuo.JOUEUR1) pseudo1 else pseudo2,
        scoreCumule = if (tour == TourDuo.JOUEUR1) score1 else score2,
        progression = "${index + 1}/$nombre",
    )
}
