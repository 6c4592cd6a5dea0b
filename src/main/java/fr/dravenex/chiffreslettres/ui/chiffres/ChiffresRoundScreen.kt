package fr.dravenex.chiffreslettres.ui.chiffres

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import fr.dravenex.chiffreslettres.R
import fr.dravenex.chiffreslettres.numbers.Operation
import fr.dravenex.chiffreslettres.ui.theme.brassBright
import fr.dravenex.chiffreslettres.ui.theme.fondPlateau
import fr.dravenex.chiffreslettres.ui.theme.ivory
import fr.dravenex.chiffreslettres.ui.theme.textMuted
import fr.dravenex.chiffreslettres.ui.theme.Afficheur
import fr.dravenex.chiffreslettres.ui.theme.BoutonOperateur
import fr.dravenex.chiffreslettres.ui.theme.BoutonSecondaireContour
import fr.dravenex.chiffreslettres.ui.theme.EnTeteEcran
import fr.dravenex.chiffreslettres.ui.theme.PanneauResultat
import fr.dravenex.chiffreslettres.ui.theme.PucePseudo
import fr.dravenex.chiffreslettres.ui.theme.TuileJeton
import fr.dravenex.chiffreslettres.ui.theme.TuilePrincipale

/** Nombre de lignes d'opération affichées dans le panneau. */
private const val MAX_OPERATIONS = 5

/**
 * Écran de jeu d'une manche de chiffres.
 *
 * À la clôture de la manche, l'écran notifie l'hôte avec le score obtenu et le détail final.
 *
 * @param viewModel ViewModel de la manche.
 * @param scoreCumule score cumulé affiché ; `null` ⇒ pas d'afficheur de score.
 * @param onMancheTerminee appelé avec le score obtenu (0 s'il est absent) et le détail final,
 *   une fois la manche terminée.
 * @param actionsFinManche actions de fin de manche fournies par l'hôte ; elles **remplacent** le
 *   bouton « Valider » une fois la manche terminée.
 * @param onRetour action du bouton retour de l'en-tête.
 * @param pseudo pseudo du joueur, affiché sous forme de puce ; `null` ⇒ pas de puce.
 * @param couleurRang couleur de la puce de pseudo.
 * @param progressionManche valeur de l'afficheur de progression (ex. « 3/5 ») ;
 *   `null` ⇒ pas d'afficheur de progression.
 * @param libelleProgression libellé au-dessus de [progressionManche].
 * @param afficherResultat `true` (défaut) ⇒ en fin de manche, le score obtenu et une solution
 *   possible s'affichent. `false` ⇒ ce bloc reste masqué.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ChiffresRoundScreen(
    viewModel: ChiffresRoundViewModel,
    scoreCumule: Int?,
    onMancheTerminee: (scoreGagne: Int, detail: DetailChiffresManche) -> Unit,
    actionsFinManche: (@Composable () -> Unit)? = null,
    onRetour: (() -> Unit)? = null,
    pseudo: String? = null,
    couleurRang: Color? = null,
    progressionManche: String? = null,
    libelleProgression: String = stringResource(R.string.libelle_manche),
    afficherResultat: Boolean = true,
) {
    val state by viewModel.uiState.collectAsState()

    // À la clôture, notifie l'hôte avec le score obtenu et le détail final.
    LaunchedEffect(state.termine) {
        // Keyed on termine, so this runs only when that flag changes, and notifies the host once
        // per switch to true. It also runs on a fresh entry into composition while termine is
        // already true. A null scoreObtenu is reported as 0.
        if (state.termine) onMancheTerminee(state.scoreObtenu ?: 0, state.detailFinal)
    }

    // Padding is applied before verticalScroll, so the 20 dp margin stays fixed around the
    // scrolling content.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .fondPlateau()
            .padding(20.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        EnTeteEcran(
            titre = stringResource(R.string.mode_chiffres),
            onRetour = onRetour,
        )
        // No chip when pseudo is null. couleurRang may be null independently of pseudo.
        if (pseudo != null) PucePseudo(pseudo, couleurRang = couleurRang)

        // Rangée des afficheurs : score cumulé, progression et temps restant, chacun optionnel.
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // Each display gets weight(1f), so the present ones share the row equally. For
            // example, with score and timer but no progress, each takes half the width.
            if (scoreCumule != null) {
                Afficheur(
                    label = stringResource(R.string.afficheur_score),
                    valeur = scoreCumule.toString(),
                    modifier = Modifier.weight(1f),
                    compact = true,
                )
            }
            if (progressionManche != null) {
                Afficheur(
                    label = libelleProgression,
                    valeur = progressionManche,
                    modifier = Modifier.weight(1f),
                    compact = true,
                )
            }
            // The timer display appears only when the state carries a remaining time. A null value
            // means no timer and no slot in the row.
            state.tempsRestantSecondes?.let { secondes ->
                Afficheur(
                    label = stringResource(R.string.afficheur_temps),
                    valeur = stringResource(R.string.afficheur_temps_valeur, secondes),
                    modifier = Modifier.weight(1f),
                    compact = true,
                )
            }
        }

        // Compte à trouver.
        Afficheur(
            label = stringResource(R.string.chiffres_compte_a_trouver),
            valeur = state.cible.toString(),
            modifier = Modifier.fillMaxWidth(),
            compact = true,
        )

        // Tuiles des nombres disponibles.
        FlowRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Selection is matched by id, not by value, so two tiles showing the same number are
            // highlighted independently.
            state.jetons.forEach { jeton ->
                TuileJeton(
                    texte = jeton.expression.resultat.toString(),
                    selected = state.premierSelectionne?.id == jeton.id,
                    enabled = !state.termine,
                    onClick = { viewModel.cliquerJeton(jeton) },
                    estChiffre = true,
                )
            }
        }

        // Pavé des opérateurs autorisés pour ce niveau.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.CenterHorizontally),
        ) {
            // All four operators are always drawn in this fixed order. Those missing from
            // niveau.operations stay visible but disabled, so the pad's layout does not change
            // between levels.
            listOf(Operation.PLUS, Operation.MOINS, Operation.FOIS, Operation.DIVISE).forEach { op ->
                BoutonOperateur(
                    symbole = op.symbole,
                    selected = op == state.operateurSelectionne,
                    enabled = op in state.niveau.operations && !state.termine,
                    onClick = { viewModel.cliquerOperateur(op) },
                )
            }
        }

        // Panneau des opérations effectuées, une ligne par opération (vide si absente).
        PanneauResultat {
            Text(
                text = stringResource(R.string.chiffres_vos_operations),
                color = textMuted,
                fontSize = 11.sp,
                letterSpacing = 1.sp,
            )
            // Always draws exactly MAX_OPERATIONS lines, padding missing ones with "", so the
            // panel keeps the same height as operations are added. Operations from index 5 onward
            // are not shown.
            repeat(MAX_OPERATIONS) { index ->
                Text(
                    text = state.operationsEffectuees.getOrElse(index) { "" },
                    color = ivory,
                    fontSize = 15.sp,
                    fontFamily = FontFamily.Monospace,
                )
            }
        }

        // Actions sur le calcul en cours.
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // Undo and clear are disabled once the round is over, like the tiles and operators.
            BoutonSecondaireContour(
                texte = stringResource(R.string.action_annuler),
                enabled = !state.termine,
                onClick = { viewModel.annulerDerniereOperation() },
                modifier = Modifier.weight(1f),
            )
            BoutonSecondaireContour(
                texte = stringResource(R.string.action_effacer),
                enabled = !state.termine,
                onClick = { viewModel.effacerCalcul() },
                modifier = Modifier.weight(1f),
            )
        }

        // With no host actions, « Valider » stays visible after the round ends but is disabled,
        // since enabled is !state.termine.
        if (state.termine && actionsFinManche != null) {
            // Fin de manche : les actions de l'hôte remplacent « Valider ».
            actionsFinManche()
        } else {
            // Valider le calcul.
            TuilePrincipale(
                libelle = stringResource(R.string.action_valider),
                enabled = !state.termine,
                onClick = { viewModel.valider() },
            )
        }

        // Résultat de fin de manche : score obtenu puis une solution possible.
        if (state.termine && afficherResultat) {
            PanneauResultat {
                // Same fallback as the host notification: a null score is shown as 0.
                Text(
                    text = stringResource(R.string.score_obtenu, state.scoreObtenu ?: 0),
                    color = brassBright,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                )
                // Si le solveur fournit des étapes : la séquence des opérations, une par ligne,
                // précédée du titre. Sinon : la solution possible sur une seule ligne.
                val etapes = state.solutionSolveur?.etapes().orEmpty()
                // An absent solver result gives an empty step list, which falls back to the single
                // line. That line reads chiffres_solution_aucune when solutionSolveur is null.
                if (etapes.isEmpty()) {
                    Text(
                        text = stringResource(
                            R.string.chiffres_solution_possible_ligne,
                            state.solutionSolveur?.texte()
                                ?: stringResource(R.string.chiffres_solution_aucune),
                        ),
                        color = textMuted,
                        fontSize = 13.sp,
                    )
                } else {
                    Text(
                        text = stringResource(R.string.chiffres_solution_possible_titre),
                        color = textMuted,
                        fontSize = 11.sp,
                        letterSpacing = 1.sp,
                    )
                    etapes.forEach { etape ->
                        Text(
                            text = etape,
                            color = ivory,
                            fontSize = 15.sp,
                            fontFamily = FontFamily.Monospace,
                        )
                    }
                }
            }
        }
    }
}
