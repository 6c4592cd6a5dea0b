/*
 * Draws the "points targets" challenge screen from the view model's uiState. It shows two
 * counters, one chip per target, the letter tiles, the word being typed and any rejection message.
 * Below those come either the vowel-count buttons (while letters are drawn) or the cancel, clear
 * and validate controls (once the draw is over), then result panels after the end. Every user
 * action is forwarded to the view model and nothing is changed locally, so the screen only changes
 * when uiState emits. Two flags drive the phases: tirageTermine separates the draw from play, and
 * termine marks the end.
 */
package fr.dravenex.chiffreslettres.ui.defi

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import fr.dravenex.chiffreslettres.R
import fr.dravenex.chiffreslettres.letters.BaremeLettres
import fr.dravenex.chiffreslettres.letters.ObjectifPoints
import fr.dravenex.chiffreslettres.ui.theme.brassBright
import fr.dravenex.chiffreslettres.ui.theme.fondPlateau
import fr.dravenex.chiffreslettres.ui.theme.ivory
import fr.dravenex.chiffreslettres.ui.theme.panelDeep
import fr.dravenex.chiffreslettres.ui.theme.textMuted
import fr.dravenex.chiffreslettres.ui.theme.GrilleMotsGroupee
import fr.dravenex.chiffreslettres.ui.theme.Afficheur
import fr.dravenex.chiffreslettres.ui.theme.BoutonSecondaireContour
import fr.dravenex.chiffreslettres.ui.theme.EnTeteEcran
import fr.dravenex.chiffreslettres.ui.theme.PanneauResultat
import fr.dravenex.chiffreslettres.ui.theme.PucePseudo
import fr.dravenex.chiffreslettres.ui.theme.TuileJeton
import fr.dravenex.chiffreslettres.ui.theme.TuilePrincipale

/**
 * Écran de jeu du défi « Objectifs en points ».
 *
 * Une fois le défi terminé, `actionsFin` (s'il est fourni) remplace le bouton de validation.
 */
@Composable
fun DefiObjectifsPointsScreen(
    viewModel: DefiObjectifsPointsViewModel,
    pseudo: String?,
    couleurRang: Color?,
    onRetour: () -> Unit,
    actionsFin: (@Composable () -> Unit)?
) {
    // Collecting the flow as state makes each new emission recompose the whole column, and
    // everything below reads from this one snapshot.
    val state by viewModel.uiState.collectAsState()
    // Padding comes before verticalScroll in the chain, so the 20 dp margin frames the scrolling
    // viewport instead of scrolling away with the content.
    Column(
        modifier =
        Modifier
            .fillMaxSize()
            .fondPlateau()
            .padding(20.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        EnTeteEcran(titre = stringResource(R.string.defi_type_points), onRetour = onRetour)
        // Without a pseudo the chip is omitted, and couleurRang is passed through even when it is
        // null.
        if (pseudo != null) {
            PucePseudo(pseudo, couleurRang = couleurRang)
        }

        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // Shows reached targets over total targets, for example 2 reached out of 3 gives
            // "2/3", and an empty target list gives "0/0".
            Afficheur(
                label = stringResource(R.string.defi_points_objectifs_titre),
                valeur = "${state.objectifs.count { it.atteint }}/${state.objectifs.size}",
                modifier = Modifier.weight(1f),
                compact = true
            )
            // The second counter changes meaning with the phase: during the draw it shows letters
            // drawn out of nombreLettres, and afterwards it shows the remaining seconds.
            Afficheur(
                label =
                if (!state.tirageTermine) {
                    stringResource(R.string.lettres_tirage_label)
                } else {
                    stringResource(R.string.afficheur_temps)
                },
                valeur =
                if (!state.tirageTermine) {
                    stringResource(
                        R.string.lettres_tirage_valeur,
                        state.lettresTirees.size,
                        state.nombreLettres
                    )
                } else {
                    stringResource(R.string.afficheur_temps_valeur, state.tempsRestantSecondes)
                },
                modifier = Modifier.weight(1f),
                compact = true
            )
        }

        // With no targets the FlowRow is skipped, so no empty row or spacing is laid out.
        if (state.objectifs.isNotEmpty()) {
            FlowRow(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                state.objectifs.forEach { objectif ->
                    PuceObjectifPoints(objectif)
                }
            }
        }

        // maxItemsInEachRow caps each row at LETTRES_PAR_LIGNE tiles, so 10 letters give two
        // centred rows of five and 7 letters give five and then two.
        FlowRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement =
            Arrangement.spacedBy(8.dp, alignment = Alignment.CenterHorizontally),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            maxItemsInEachRow = LETTRES_PAR_LIGNE
        ) {
            // The loop runs over the planned letter count, not the drawn letters, so every slot
            // keeps its position while the draw is still under way.
            for (i in 0 until state.nombreLettres) {
                // getOrNull returns null past the letters drawn so far, so with 3 of 10 drawn,
                // indices 3 to 9 fall into the placeholder branch.
                val lettre = state.lettresTirees.getOrNull(i)
                if (lettre == null) {
                    // A fixed 56 by 60 dp spacer occupies each undrawn slot, which keeps the row
                    // layout in place as letters arrive.
                    Spacer(modifier = Modifier.size(width = 56.dp, height = 60.dp))
                } else {
                    // Used letters are tracked by index rather than by character, so two identical
                    // drawn letters are told apart by their position.
                    val utilise = state.indicesUtilises.contains(i)
                    // The click lambda is remembered per viewModel and index, so the same instance
                    // is reused across recompositions. The fifth argument is true only after the
                    // draw, before the end, and while this index is unused. The last argument is
                    // the letter's value under the current bareme.
                    TuileJeton(
                        lettre.toString(),
                        false,
                        remember(viewModel, i) { { viewModel.cliquerLettre(i) } },
                        Modifier,
                        state.tirageTermine && !state.termine && !utilise,
                        false,
                        true,
                        true,
                        BaremeLettres.valeurLettre(lettre, state.bareme)
                    )
                }
            }
        }
        // While no word is typed, ifEmpty substitutes a placeholder string, so the display is
        // never blank.
        Afficheur(
            label = stringResource(R.string.lettres_votre_mot),
            valeur =
            state.motSaisi.ifEmpty {
                stringResource(R.string.attente_hote_valeur_provisoire)
            },
            modifier = Modifier.fillMaxWidth()
        )
        // The running score of the typed word appears only while the word is non-empty.
        if (state.motSaisi.isNotEmpty()) {
            Text(
                text = stringResource(R.string.defi_points_score_en_cours, state.scoreMotSaisi),
                color = textMuted,
                fontSize = 13.sp
            )
        }
        // Copying the rejected word into a local val lets the branches below smart-cast it to
        // non-null, which a property read from state would not allow.
        val rejet = state.motRejeteTransitoire
        val messageRejetTransitoire =
            when {
                // This branch comes first, so the later branches can use rejet as non-null, and no
                // rejection message is shown once the challenge has ended.
                state.termine || rejet == null -> {
                    null
                }

                state.raisonRejetTransitoire == RaisonRejetMotDefiObjectifsPoints.INVALIDE -> {
                    stringResource(R.string.defi_mots_max_fin_mot_invalide, rejet)
                }

                // For a word whose score matches no target, the message recomputes that score with
                // scoreMot under the current bareme, so the player sees which total was missed.
                state.raisonRejetTransitoire ==
                    RaisonRejetMotDefiObjectifsPoints.SCORE_SANS_OBJECTIF -> {
                    stringResource(
                        R.string.defi_points_rejet_score_sans_objectif,
                        rejet,
                        BaremeLettres.scoreMot(rejet, state.bareme)
                    )
                }

                else -> {
                    // Any other reason, including a null raisonRejetTransitoire alongside a
                    // non-null rejected word, shows no message.
                    null
                }
            }
        if (messageRejetTransitoire != null) {
            Text(messageRejetTransitoire, color = textMuted, fontSize = 13.sp)
        }

        // Before the draw ends, the player picks a vowel count, and after it the word-editing
        // controls replace that choice.
        if (!state.tirageTermine) {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(
                    stringResource(R.string.lettres_nombre_voyelles),
                    color = textMuted,
                    fontSize = 13.sp
                )
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    // The range 2..5 is inclusive, giving four buttons, and each click lambda is
                    // remembered per viewModel and n.
                    for (n in 2..5) {
                        TuilePrincipale(
                            libelle = n.toString(),
                            onClick = remember(viewModel, n) { { viewModel.choisirNombreVoyelles(n) } },
                            modifier = Modifier.weight(1f)
                        )
                    }
                }
            }
        } else {
            // Cancel and clear share the same enabled rule: they are off after the end and while
            // no letter has been used.
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                BoutonSecondaireContour(
                    texte = stringResource(R.string.action_annuler),
                    onClick =
                    remember(viewModel) {
                        { viewModel.annulerLettre() }
                    },
                    modifier = Modifier.weight(1f),
                    enabled = !state.termine && state.indicesUtilises.isNotEmpty()
                )
                BoutonSecondaireContour(
                    texte = stringResource(R.string.action_effacer),
                    onClick =
                    remember(viewModel) {
                        { viewModel.effacerMot() }
                    },
                    modifier = Modifier.weight(1f),
                    enabled = !state.termine && state.indicesUtilises.isNotEmpty()
                )
            }
            // actionsFin replaces the validate button only once the challenge has ended and a
            // value was supplied. If termine is true but actionsFin is null, validate stays
            // visible but disabled.
            if (state.termine && actionsFin != null) {
                actionsFin()
            } else {
                TuilePrincipale(
                    libelle = stringResource(R.string.action_valider),
                    onClick =
                    remember(viewModel) {
                        { viewModel.valider() }
                    },
                    enabled = !state.termine
                )
            }
        }

        // Found words are listed as soon as there is one, during play as well as after the end.
        if (state.motsTrouves.isNotEmpty()) {
            PanneauResultat {
                Text(
                    text =
                    stringResource(R.string.defi_points_mots_trouves_titre),
                    color = textMuted,
                    fontSize = 11.sp,
                    letterSpacing = 1.sp
                )
                FlowRow(
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    state.motsTrouves.forEach { mot ->
                        Text(text = mot, color = textMuted, fontSize = 13.sp)
                    }
                }
            }
        }

        // The recap repeats the reached-over-total count in bold brass at the top of the results
        // panel.
        if (state.termine) {
            PanneauResultat {
                Text(
                    text =
                    stringResource(
                        R.string.defi_points_recap_score,
                        state.objectifs.count { it.atteint },
                        state.objectifs.size
                    ),
                    color = brassBright,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold
                )
                // The when covers every enum value plus null. VOLONTAIRE and null add no
                // explanatory line, so only the score is shown in those cases.
                when (state.raisonFin) {
                    RaisonFinDefiObjectifsPoints.TOUS_OBJECTIFS_ATTEINTS ->
                        Text(
                            text =
                            stringResource(R.string.defi_points_fin_tous_objectifs_atteints),
                            color = textMuted,
                            fontSize = 13.sp
                        )

                    RaisonFinDefiObjectifsPoints.TEMPS_ECOULE ->
                        Text(
                            text = stringResource(R.string.defi_mots_max_fin_temps_ecoule),
                            color = textMuted,
                            fontSize = 13.sp
                        )

                    RaisonFinDefiObjectifsPoints.VOLONTAIRE, null -> {}
                }
            }
            // The possible-words grid appears only after the end and only if the list is
            // non-empty.
            if (state.motsPossibles.isNotEmpty()) {
                PanneauResultat {
                    Text(
                        text = stringResource(R.string.defi_mots_max_mots_possibles_titre),
                        color = textMuted,
                        fontSize = 11.sp,
                        letterSpacing = 1.sp
                    )
                    GrilleMotsGroupee(mots = state.motsPossibles) { mot ->
                        val trouve = state.motsTrouves.contains(mot)
                        Text(
                            text =
                            if (trouve) {
                                // Found words are wrapped in a distinct string and drawn muted,
                                // while missed ones stay in plain ivory text so they stand out.
                                stringResource(R.string.defi_mots_max_mot_possible_trouve, mot)
                            } else {
                                mot
                            },
                            color = if (trouve) textMuted else ivory,
                            fontSize = 13.sp
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws one target chip showing its points. A reached target gets a translucent brass fill, a
 * brass border and bold brass text, while others get panelDeep with a faint ivory border. Clip and
 * border use the same 20 dp rounded shape, so the border follows the clipped outline, and the
 * padding is applied last so it sits inside the border.
 */
@Composable
private fun PuceObjectifPoints(objectif: ObjectifPoints) {
    val fond = if (objectif.atteint) brassBright.copy(alpha = 0.3f) else panelDeep
    Box(
        modifier =
        Modifier
            .clip(RoundedCornerShape(20.dp))
            .background(fond)
            .border(
                width = 1.dp,
                color =
                if (objectif.atteint) {
                    brassBright
                } else {
                    ivory.copy(alpha = 0.2f)
                },
                shape = RoundedCornerShape(20.dp)
            ).padding(horizontal = 12.dp, vertical = 6.dp)
    ) {
        Text(
            text = stringResource(R.string.revelation_score, objectif.points),
            color = if (objectif.atteint) brassBright else ivory,
            fontSize = 14.sp,
            fontWeight = if (objectif.atteint) FontWeight.Bold else FontWeight.Normal
        )
    }
}

/**
 * The maximum number of letter tiles per row in the tile FlowRow.
 */
private const val LETTRES_PAR_LIGNE = 5
