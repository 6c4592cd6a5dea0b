/*
 * Shows one round of the letters game, built entirely from the view model's `uiState`. It redraws
 * whenever that state changes and sends each player action back to the view model: vowel count,
 * letter clicks, undo, clear and validate. While letters are still being drawn it shows the
 * vowel-count choice. Once the draw has finished, it shows the word-building actions and the
 * timer. When `termine` becomes true, it reports the outcome to the caller once, and can show a
 * result panel with the score, the word's validity, a short-word notice and the best words.
 */
package fr.dravenex.chiffreslettres.ui.lettres

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import fr.dravenex.chiffreslettres.R
import fr.dravenex.chiffreslettres.ui.defi.motEstReussiDefiLettres
import fr.dravenex.chiffreslettres.ui.theme.Afficheur
import fr.dravenex.chiffreslettres.ui.theme.BoutonSecondaireContour
import fr.dravenex.chiffreslettres.ui.theme.EnTeteEcran
import fr.dravenex.chiffreslettres.ui.theme.GrilleMotsGroupee
import fr.dravenex.chiffreslettres.ui.theme.PanneauResultat
import fr.dravenex.chiffreslettres.ui.theme.PucePseudo
import fr.dravenex.chiffreslettres.ui.theme.TuileJeton
import fr.dravenex.chiffreslettres.ui.theme.TuilePrincipale
import fr.dravenex.chiffreslettres.ui.theme.brassBright
import fr.dravenex.chiffreslettres.ui.theme.fondPlateau
import fr.dravenex.chiffreslettres.ui.theme.textMuted

/** Nombre de tuiles par ligne pour le tirage des lettres. */
private const val LETTRES_PAR_LIGNE = 5

/**
 * Écran d'une manche « Les lettres » : tirage, choix du nombre de voyelles,
 * construction du mot à partir des lettres tirées, validation et résultat.
 */
@Composable
fun LettresRoundScreen(
    viewModel: LettresRoundViewModel,
    scoreCumule: Int?,
    onMancheTerminee: (
        score: Int,
        motValide: String?,
        meilleurMot: String?,
        meilleursMots: List<String>?,
        longueurMotRefuse: Int?,
        motRefuse: String?
    ) -> Unit,
    actionsFinManche: (@Composable () -> Unit)?,
    onRetour: (() -> Unit)? = null,
    pseudo: String? = null,
    couleurRang: Color? = null,
    progressionManche: String? = null,
    libelleProgression: String = stringResource(R.string.libelle_manche),
    afficherResultat: Boolean = true,
    // Longueur minimale attendue du mot, pour le message de mot trop court.
    seuilRequis: Int? = null
) {
    // `collectAsState` turns the view model's flow into Compose state, so every new state object
    // recomposes the screen below.
    val etat by viewModel.uiState.collectAsState()

    // The effect is keyed on `termine`, so it restarts only when that flag changes. The callback
    // runs once when the round ends, not on every recomposition. If the screen first composes with
    // `termine` already true, it fires on that first composition.
    LaunchedEffect(etat.termine) {
        if (etat.termine) {
            // A word reported as valid goes in `motValide`. A refused, non-empty word fills both
            // the length and the word: for example, "CHAT" refused gives 4 and "CHAT". An empty
            // word, or a null validity flag, leaves both null. A null score is reported as 0.
            onMancheTerminee(
                etat.scoreObtenu ?: 0,
                if (etat.motJoueurValide == true) etat.motSaisi else null,
                etat.meilleurMot,
                etat.dixMeilleursMots,
                // Longueur du mot refusé, s'il n'est pas vide
                if (etat.motJoueurValide == false) etat.motSaisi.length.takeIf { it > 0 } else null,
                // Mot refusé, s'il n'est pas vide
                if (etat.motJoueurValide == false) etat.motSaisi.takeIf { it.isNotEmpty() } else null
            )
        }
    }

    // The padding comes before `verticalScroll`, so the content scrolls inside a fixed padded
    // area.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .fondPlateau()
            .padding(20.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        EnTeteEcran(stringResource(R.string.mode_lettres), onRetour)
        if (pseudo != null) {
            PucePseudo(pseudo, couleurRang = couleurRang)
        }

        // Each displayer in this row gets `weight(1f)`, so the one to three that are shown share
        // the width equally.
        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top
        ) {
            // The cumulative score and round progress displayers appear only when the caller
            // supplies them.
            if (scoreCumule != null) {
                Afficheur(
                    stringResource(R.string.afficheur_score),
                    scoreCumule.toString(),
                    Modifier.weight(1f),
                    compact = true
                )
            }
            if (progressionManche != null) {
                Afficheur(libelleProgression, progressionManche, Modifier.weight(1f), compact = true)
            }
            // Avant la fin du tirage, l'afficheur indique les lettres déjà tirées sur
            // le total prévu ; le temps restant n'apparaît qu'une fois le tirage terminé.
            Afficheur(
                label = stringResource(
                    if (etat.tirageTermine) R.string.afficheur_temps else R.string.lettres_tirage_label
                ),
                valeur = if (etat.tirageTermine) {
                    // When no remaining time is known, the timer displayer shows an empty string.
                    etat.tempsRestantSecondes?.let {
                        stringResource(R.string.afficheur_temps_valeur, it)
                    } ?: ""
                } else {
                    // While drawing, the value is built from two numbers: for example, 4 letters
                    // drawn out of 10 gives 4 and 10 to the format string.
                    stringResource(
                        R.string.lettres_tirage_valeur,
                        etat.lettresTirees.size,
                        etat.nombreLettres
                    )
                },
                Modifier.weight(1f),
                compact = true
            )
        }

        // Les lettres tirées, cliquables une fois le tirage terminé ; un espace
        //    réserve la place des lettres pas encore tirées.
        FlowRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            maxItemsInEachRow = LETTRES_PAR_LIGNE
        ) {
            // The loop runs to `nombreLettres`, not to the number of letters drawn, so the grid
            // keeps its full size during the draw. Missing positions get a 56×60 dp spacer.
            for (i in 0 until etat.nombreLettres) {
                // The index is a position in `lettresTirees`, and the same index is used for
                // clicks and for `indicesUtilises`.
                val lettre = etat.lettresTirees.getOrNull(i)
                if (lettre == null) {
                    Spacer(Modifier.size(width = 56.dp, height = 60.dp))
                } else {
                    // Used letters are tracked by index rather than by character, so two identical
                    // letters can be told apart.
                    val utilisee = i in etat.indicesUtilises
                    // The fifth argument makes the tile clickable only when the draw is over, the
                    // round is not, and this position is not already in the word. A click sends
                    // the index `i` to the view model.
                    TuileJeton(
                        lettre.toString(),
                        false,
                        { viewModel.cliquerLettre(i) },
                        Modifier,
                        etat.tirageTermine && !etat.termine && !utilisee,
                        false,
                        true,
                        true
                    )
                }
            }
        }

        // Le mot en construction.
        Afficheur(
            label = stringResource(R.string.lettres_votre_mot),
            valeur = etat.motSaisi.ifEmpty { stringResource(R.string.attente_hote_valeur_provisoire) },
            modifier = Modifier.fillMaxWidth()
        )

        // Sélection du nombre de voyelles, tant que le tirage n'est pas terminé.
        if (!etat.tirageTermine) {
            // The player picks the vowel count only before the draw finishes. Afterwards this
            // block is replaced by the word actions.
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(
                    stringResource(R.string.lettres_nombre_voyelles),
                    color = textMuted,
                    fontSize = 13.sp
                )
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    // There are four buttons, for 2, 3, 4 and 5 vowels, and each passes its own
                    // number to `choisirNombreVoyelles`.
                    for (nombre in 2..5) {
                        TuilePrincipale(
                            libelle = nombre.toString(),
                            onClick = { viewModel.choisirNombreVoyelles(nombre) },
                            modifier = Modifier.weight(1f)
                        )
                    }
                }
            }
        } else {
            // Actions : annuler la dernière lettre, effacer le mot, puis valider.
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                // Undo is enabled only while the round is running and at least one letter index is
                // in use.
                BoutonSecondaireContour(
                    texte = stringResource(R.string.action_annuler),
                    onClick = { viewModel.annulerLettre() },
                    modifier = Modifier.weight(1f),
                    enabled = !etat.termine && etat.indicesUtilises.isNotEmpty()
                )
                // Clear uses the same condition as undo, so both buttons turn off together once
                // the word is empty or the round is over.
                BoutonSecondaireContour(
                    texte = stringResource(R.string.action_effacer),
                    onClick = { viewModel.effacerMot() },
                    modifier = Modifier.weight(1f),
                    enabled = !etat.termine && etat.indicesUtilises.isNotEmpty()
                )
            }
            // After the round ends, the caller's actions replace the validate button when they are
            // provided. Otherwise the validate button stays, disabled.
            if (etat.termine && actionsFinManche != null) {
                actionsFinManche()
            } else {
                // Validation is left to the view model. This button only stops being clickable
                // once `termine` is true.
                TuilePrincipale(
                    libelle = stringResource(R.string.action_valider),
                    onClick = { viewModel.valider() },
                    enabled = !etat.termine
                )
            }
        }

        // Résultat de la manche, si demandé.
        if (etat.termine && afficherResultat) {
            // Only `motJoueurValide == true` picks the valid text, so a false or null flag both
            // show the invalid wording.
            val validite = stringResource(
                if (etat.motJoueurValide == true) R.string.lettres_mot_valide
                else R.string.lettres_mot_invalide
            )
            PanneauResultat {
                Text(
                    stringResource(R.string.score_obtenu, etat.scoreObtenu ?: 0),
                    color = brassBright,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    stringResource(R.string.lettres_votre_mot_validite, etat.motSaisi, validite),
                    color = textMuted,
                    fontSize = 13.sp
                )
                // The short-word notice needs three things: a threshold from the caller, a word
                // judged valid, and a length under the threshold. For example, with a threshold of
                // 7, "MAISON" (6 letters) shows the notice, while a 7-letter word does not.
                if (seuilRequis != null && etat.motJoueurValide == true && etat.motSaisi.length < seuilRequis) {
                    // Which message appears is decided by `motEstReussiDefiLettres`, from the
                    // level, the word, the threshold and the best word. A true result selects the
                    // "tolerated" wording, and both messages receive the threshold.
                    val message = if (
                        motEstReussiDefiLettres(etat.niveau, etat.motSaisi, seuilRequis, etat.meilleurMot)
                    ) {
                        stringResource(R.string.lettres_mot_trop_court_tolere, seuilRequis)
                    } else {
                        stringResource(R.string.lettres_mot_trop_court, seuilRequis)
                    }
                    Text(message, color = textMuted, fontSize = 13.sp)
                }
            }
            // The best-words panel is left out entirely when `dixMeilleursMots` is empty.
            if (etat.dixMeilleursMots.isNotEmpty()) {
                PanneauResultat {
                    Text(
                        stringResource(R.string.lettres_meilleurs_mots_titre),
                        color = textMuted,
                        fontSize = 11.sp,
                        letterSpacing = 1.sp
                    )
                    GrilleMotsGroupee(etat.dixMeilleursMots, contenuMot = ComposableSingletonsLettresRoundScreen.getLambda())
                }
            }
        }
    }
}
