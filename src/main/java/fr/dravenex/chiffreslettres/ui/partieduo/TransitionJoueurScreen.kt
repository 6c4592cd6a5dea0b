/*
 * Builds the between-turns screen of a two-player game played on one phone. The top shows either a
 * hand-off prompt with a ready tile or a single results tile, then both cumulative scores, then,
 * only when the round produced results, a winner line, one column per player and the best-answer
 * panel. TransitionJoueurScreen delegates to messageVainqueur, ColonneResultat and
 * PanneauMeilleureReponse. The screen holds no state of its own beyond the scroll position, and
 * its only action is onPret.
 */
package fr.dravenex.chiffreslettres.ui.partieduo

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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import fr.dravenex.chiffreslettres.R
import fr.dravenex.chiffreslettres.data.ModeJeu
import fr.dravenex.chiffreslettres.numbers.Expression
import fr.dravenex.chiffreslettres.ui.theme.GrilleMotsGroupee
import fr.dravenex.chiffreslettres.ui.theme.Afficheur
import fr.dravenex.chiffreslettres.ui.theme.PanneauResultat
import fr.dravenex.chiffreslettres.ui.theme.TuilePrincipale
import fr.dravenex.chiffreslettres.ui.theme.brassBright
import fr.dravenex.chiffreslettres.ui.theme.ivory
import fr.dravenex.chiffreslettres.ui.theme.fondPlateau
import fr.dravenex.chiffreslettres.ui.theme.textMuted

/**
 * A null prochainPseudo selects the results tile instead of the hand-off prompt. A null mode hides
 * the best-answer panel even when results exist. dixMeilleursMots and solutionPossible are read
 * only when mode is set.
 */
@Composable
fun TransitionJoueurScreen(
    prochainPseudo: String?,
    resultats: List<ResultatAffichage>,
    pseudo1: String,
    pseudo2: String,
    scorePartie1: Int,
    scorePartie2: Int,
    onPret: () -> Unit,
    mode: ModeJeu? = null,
    dixMeilleursMots: List<String> = emptyList(),
    solutionPossible: Expression? = null,
) {
    // The column scrolls vertically, so up to ten words or a long list of solution steps still fit
    // on small screens without clipping the scores or the tiles above them.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .fondPlateau()
            .padding(24.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Bouton d'action en haut, avant les résultats de la manche.
        if (prochainPseudo != null) {
            Text(
                text = stringResource(R.string.transition_passez_telephone),
                style = MaterialTheme.typography.titleMedium,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth(),
            )
            Text(
                text = prochainPseudo,
                style = MaterialTheme.typography.headlineMedium,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth(),
            )
            // Both tiles invoke the same onPret callback, so the caller must tell "next player
            // ready" apart from "show results" using its own state, not anything passed back here.
            TuilePrincipale(
                libelle = stringResource(R.string.transition_pret),
                onClick = onPret,
            )
        } else {
            TuilePrincipale(
                libelle = stringResource(R.string.revelation_voir_resultats),
                onClick = onPret,
            )
        }

        // Scores cumulés des deux joueurs.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Giving both score displays weight 1f splits the row width into two equal halves,
            // whatever the pseudo lengths.
            Afficheur(
                label = pseudo1, valeur = scorePartie1.toString(),
                compact = true,
                modifier = Modifier.weight(1f),
            )
            Afficheur(
                label = pseudo2, valeur = scorePartie2.toString(),
                compact = true,
                modifier = Modifier.weight(1f),
            )
        }

        // Résultats de la manche qui vient d'être jouée et meilleure réponse, seulement s'il y en a.
        if (resultats.isNotEmpty()) {
            Text(stringResource(R.string.revelation_manche_titre), style = MaterialTheme.typography.titleMedium)
            // The winner text comes from messageVainqueur, which falls back to the tie message
            // whenever exactly one winner cannot be identified.
            Text(
                text = messageVainqueur(resultats),
                color = brassBright, fontWeight = FontWeight.Bold,
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Each column gets the same weight, so two results take half the width each, and
                // three would take a third each.
                resultats.forEach { affichage ->
                    ColonneResultat(affichage, Modifier.weight(1f))
                }
            }

            // The panel sits inside the results block, so it never appears for an empty result
            // list, even with mode set.
            if (mode != null) {
                PanneauMeilleureReponse(mode = mode, dixMeilleursMots = dixMeilleursMots, expression = solutionPossible)
            }
        }
    }
}

@Composable
private fun messageVainqueur(resultats: List<ResultatAffichage>): String {
    // singleOrNull yields null both when no result is flagged and when several are. For example,
    // two results both with estVainqueur true produce the tie message rather than naming either
    // player.
    val vainqueur = resultats.singleOrNull { it.estVainqueur }
    return if (vainqueur != null) {
        stringResource(R.string.revelation_manche_vainqueur, vainqueur.pseudo)
    } else {
        stringResource(R.string.revelation_manche_egalite)
    }
}

@Composable
fun PanneauMeilleureReponse(
    mode: ModeJeu,
    dixMeilleursMots: List<String>,
    expression: Expression?,
) {
    PanneauResultat {
        // The branch is chosen by mode alone. Letters mode ignores expression, and numbers mode
        // ignores dixMeilleursMots.
        when (mode) {
            ModeJeu.LETTRES -> {
                // An empty word list falls through to a single line that fills the "best word"
                // template with the "none" string.
                if (dixMeilleursMots.isNotEmpty()) {
                    Text(
                        text = stringResource(R.string.lettres_meilleurs_mots_titre),
                        color = textMuted, fontSize = 11.sp, letterSpacing = 1.sp,
                    )
                    GrilleMotsGroupee(dixMeilleursMots) { mot ->
                        Text(text = mot)
                    }
                } else {
                    // Aucun mot à proposer.
                    Text(
                        text = stringResource(
                            R.string.lettres_meilleur_mot_trouve,
                            stringResource(R.string.lettres_meilleur_mot_aucun),
                        ),
                        color = textMuted, fontSize = 13.sp,
                    )
                }
            }
            ModeJeu.CHIFFRES -> {
                // A null expression and an expression whose etapes() is empty both lead to the
                // single-line branch.
                val etapes = expression?.etapes() ?: emptyList()
                if (etapes.isEmpty()) {
                    // Sans étapes : une seule ligne avec l'expression, ou l'absence de solution.
                    Text(
                        text = stringResource(
                            R.string.chiffres_solution_possible_ligne,
                            expression?.texte() ?: stringResource(R.string.chiffres_solution_aucune),
                        ),
                        color = textMuted, fontSize = 13.sp,
                    )
                } else {
                    Text(
                        text = stringResource(R.string.chiffres_solution_possible_titre),
                        color = textMuted, fontSize = 11.sp, letterSpacing = 1.sp,
                    )
                    // Each step is drawn on its own line in a monospace font, so operators and
                    // numbers line up from one step to the next.
                    etapes.forEach { etape ->
                        Text(text = etape, color = ivory, fontSize = 15.sp, fontFamily = FontFamily.Monospace)
                    }
                }
            }
        }
    }
}

@Composable
private fun ColonneResultat(
    resultat: ResultatAffichage,
    modifier: Modifier = Modifier,
) {
    // Pseudo, score mis en valeur pour le vainqueur, puis le détail.
    PanneauResultat(modifier = modifier) {
        Text(
            text = resultat.pseudo,
            color = textMuted, fontSize = 11.sp, letterSpacing = 1.sp,
        )
        // A winning result uses a different string resource and, below, the brass colour. Every
        // other result gets the plain score string in the muted colour.
        val libelleScore = if (resultat.estVainqueur) {
            stringResource(R.string.revelation_score_vainqueur, resultat.score)
        } else {
            stringResource(R.string.revelation_score, resultat.score)
        }
        Text(
            text = libelleScore,
            color = if (resultat.estVainqueur) brassBright else textMuted,
            fontSize = 18.sp, fontWeight = FontWeight.Bold,
        )
        // The detail string is shown exactly as supplied, with no formatting applied here.
        Text(
            text = resultat.detail,
            color = textMuted, fontSize = 13.sp,
        )
    }
}
