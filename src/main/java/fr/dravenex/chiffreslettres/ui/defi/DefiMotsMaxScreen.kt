/*
 * Renders the Mots Max challenge screen as one scrolling column driven by the view model's state,
 * which is collected once at the top and read again on every recomposition. Until tirageTermine is
 * set, the screen offers vowel-count buttons. After that it shows clickable letter tiles, cancel
 * and clear buttons and a validate button, and each of these forwards to the view model. Once
 * termine is set, input is disabled and the score, the end reason and the grouped possible words
 * appear. GrilleMots lays the found words out column by column.
 */
package fr.dravenex.chiffreslettres.ui.defi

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
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import fr.dravenex.chiffreslettres.R
import fr.dravenex.chiffreslettres.ui.theme.brassBright
import fr.dravenex.chiffreslettres.ui.theme.ivory
import fr.dravenex.chiffreslettres.ui.theme.textMuted
import fr.dravenex.chiffreslettres.ui.theme.GrilleMotsGroupee
import fr.dravenex.chiffreslettres.ui.theme.Afficheur
import fr.dravenex.chiffreslettres.ui.theme.BoutonSecondaireContour
import fr.dravenex.chiffreslettres.ui.theme.EnTeteEcran
import fr.dravenex.chiffreslettres.ui.theme.PanneauResultat
import fr.dravenex.chiffreslettres.ui.theme.PucePseudo
import fr.dravenex.chiffreslettres.ui.theme.TuileJeton
import fr.dravenex.chiffreslettres.ui.theme.TuilePrincipale
import fr.dravenex.chiffreslettres.ui.theme.fondPlateau

/**
 * Écran du défi Mots Max : tirage des lettres (choix du nombre de voyelles),
 * saisie des mots, puis récapitulatif et mots possibles une fois le défi terminé.
 *
 * @param viewModel pilote le défi.
 * @param pseudo affiché en puce sous l'en-tête s'il est fourni.
 * @param couleurRang couleur de la puce du pseudo.
 * @param actionsFin remplace le bouton Valider une fois le défi terminé, si fourni.
 */
@Composable
fun DefiMotsMaxScreen(
    viewModel: DefiMotsMaxViewModel,
    pseudo: String?,
    couleurRang: Color?,
    onRetour: () -> Unit,
    actionsFin: (@Composable () -> Unit)?,
) {
    // collectAsState triggers a recomposition for each new state, so every branch below reads one
    // consistent snapshot.
    val uiState by viewModel.uiState.collectAsState()

    // The scroll state is remembered so the position survives recompositions, since the column
    // grows long once the word panels appear.
    val defiler = rememberScrollState()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .fondPlateau()
            .padding(20.dp)
            .verticalScroll(defiler),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        EnTeteEcran(titre = stringResource(R.string.defi_type_mots_max), onRetour = onRetour)

        if (pseudo != null) {
            PucePseudo(pseudo = pseudo, couleurRang = couleurRang)
        }

        // Before the draw ends, the right-hand display shows progress as drawn count over total;
        // after it ends, it shows the remaining time in seconds.
        val libelleDroite = if (!uiState.tirageTermine) R.string.lettres_tirage_label else R.string.afficheur_temps
        val valeurDroite = if (!uiState.tirageTermine) {
            stringResource(R.string.lettres_tirage_valeur, uiState.lettresTirees.size, uiState.nombreLettres)
        } else {
            stringResource(R.string.afficheur_temps_valeur, uiState.tempsRestantSecondes)
        }

        Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
            Afficheur(
                label = stringResource(R.string.afficheur_mots_trouves),
                valeur = uiState.motsTrouves.size.toString(),
                compact = true,
                modifier = Modifier.weight(1f),
            )
            Afficheur(label = stringResource(libelleDroite), valeur = valeurDroite, compact = true, modifier = Modifier.weight(1f))
        }

        // Lettres tirées, centrées ; les emplacements pas encore tirés restent vides.
        FlowRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            maxItemsInEachRow = LETTRES_PAR_LIGNE,
        ) {
            // One slot is emitted per expected letter so the row keeps its final shape while
            // letters arrive, and getOrNull yields null for slots not yet drawn. For example, with
            // nombreLettres 10 and 4 letters drawn, indices 4 to 9 become spacers, and
            // LETTRES_PAR_LIGNE 5 splits the ten slots into two rows.
            repeat(uiState.nombreLettres) { index ->
                val lettre = uiState.lettresTirees.getOrNull(index)
                if (lettre == null) {
                    // The spacer has a fixed tile-like size so undrawn slots hold their place in
                    // the row.
                    Spacer(modifier = Modifier.size(56.dp, 60.dp))
                } else {
                    // The fifth TuileJeton argument is true only when the draw is finished, the
                    // challenge is still running and this index is not already in the current
                    // word. The click lambda is remembered per viewModel and index so it stays the
                    // same object across recompositions.
                    val estUtilisee = index in uiState.indicesUtilises
                    TuileJeton(
                        lettre.toString(),
                        false,
                        remember(viewModel, index) { { viewModel.cliquerLettre(index) } },
                        Modifier,
                        uiState.tirageTermine && !uiState.termine && !estUtilisee,
                        false,
                        true,
                        true,
                    )
                }
            }
        }

        // When nothing has been typed yet, a placeholder string replaces the empty word.
        Afficheur(
            label = stringResource(R.string.lettres_votre_mot),
            valeur = uiState.motSaisi.ifEmpty { stringResource(R.string.attente_hote_valeur_provisoire) },
            modifier = Modifier.fillMaxWidth(),
        )

        // A refusal message appears only while the challenge runs, and a null reason produces no
        // text even if a rejected word is present. Only TROP_COURT also passes seuilEffectif to
        // its string.
        uiState.motRejeteTransitoire?.let { motRefuse ->
            if (!uiState.termine) {
                val messageRefus = when (uiState.raisonRejetTransitoire) {
                    RaisonRejetMotDefiMotsMax.TROP_COURT ->
                        stringResource(R.string.defi_mots_max_fin_mot_trop_court, motRefuse, uiState.seuilEffectif)
                    RaisonRejetMotDefiMotsMax.DEJA_TROUVE -> stringResource(R.string.defi_mots_max_deja_trouve, motRefuse)
                    RaisonRejetMotDefiMotsMax.INVALIDE -> stringResource(R.string.defi_mots_max_fin_mot_invalide, motRefuse)
                    null -> null
                }
                if (messageRefus != null) {
                    Text(text = messageRefus, color = textMuted, fontSize = 13.sp)
                }
            }
        }

        // Before the draw, the player picks between 2 and 5 vowels, and each tile sends its own
        // number to choisirNombreVoyelles.
        if (!uiState.tirageTermine) {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(stringResource(R.string.lettres_nombre_voyelles), color = textMuted, fontSize = 13.sp)
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                    (2..5).forEach { nombre ->
                        TuilePrincipale(
                            libelle = nombre.toString(),
                            onClick = remember(viewModel, nombre) { { viewModel.choisirNombreVoyelles(nombre) } },
                            modifier = Modifier.weight(1f),
                        )
                    }
                }
            }
        } else {
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                // Cancel and clear are enabled only while the challenge runs and at least one
                // letter index is in use, so there is something to undo.
                BoutonSecondaireContour(
                    texte = stringResource(R.string.action_annuler),
                    onClick = remember(viewModel) { { viewModel.annulerLettre() } },
                    modifier = Modifier.weight(1f),
                    enabled = !uiState.termine && uiState.indicesUtilises.isNotEmpty(),
                )
                BoutonSecondaireContour(
                    texte = stringResource(R.string.action_effacer),
                    onClick = remember(viewModel) { { viewModel.effacerMot() } },
                    modifier = Modifier.weight(1f),
                    enabled = !uiState.termine && uiState.indicesUtilises.isNotEmpty(),
                )
            }

            // After the end, the caller's actionsFin replaces the validate button. Without it,
            // validate stays visible but is disabled because termine is true.
            if (uiState.termine && actionsFin != null) {
                actionsFin()
            } else {
                TuilePrincipale(
                    libelle = stringResource(R.string.action_valider),
                    onClick = remember(viewModel) { { viewModel.valider() } },
                    enabled = !uiState.termine,
                )
            }
        }

        // Found words show as soon as there is one, both during and after the challenge.
        if (uiState.motsTrouves.isNotEmpty()) {
            PanneauResultat {
                GrilleMots(mots = uiState.motsTrouves) { mot -> Text(mot.uppercase(), color = ivory, fontSize = 13.sp) }
            }
        }

        if (uiState.termine) {
            PanneauResultat {
                Text(
                    text = stringResource(R.string.defi_mots_max_recap_score, uiState.motsTrouves.size),
                    color = brassBright,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                )
                // VOLONTAIRE maps to null, as does a null raisonFin, so in those cases the panel
                // shows only the score.
                val messageFinRes = uiState.raisonFin?.let {
                    when (it) {
                        RaisonFinDefiMotsMax.TEMPS_ECOULE -> R.string.defi_mots_max_fin_temps_ecoule
                        RaisonFinDefiMotsMax.TOUS_MOTS_TROUVES -> R.string.defi_mots_max_fin_tous_mots_trouves
                        RaisonFinDefiMotsMax.VOLONTAIRE -> null
                    }
                }
                if (messageFinRes != null) {
                    Text(text = stringResource(messageFinRes), color = textMuted, fontSize = 13.sp)
                }
            }

            // Possible words are listed only after the end, and only when the list is non-empty.
            if (uiState.motsPossibles.isNotEmpty()) {
                PanneauResultat {
                    Text(
                        text = stringResource(R.string.defi_mots_max_mots_possibles_titre),
                        color = textMuted,
                        fontSize = 11.sp,
                        letterSpacing = 1.sp,
                    )
                    // Each possible word is checked against motsTrouves to decide between the
                    // formatted "found" label and the plain word.
                    GrilleMotsGroupee(mots = uiState.motsPossibles) { mot ->
                        val trouve = mot in uiState.motsTrouves
                        // Les mots déjà trouvés sont marqués et grisés, les autres restent clairs.
                        val libelle = if (trouve) R.string.defi_mots_max_mot_possible_trouve else null
                        Text(
                            text = if (libelle != null) stringResource(libelle, mot) else mot,
                            color = if (trouve) textMuted else ivory,
                            fontSize = 13.sp,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Répartit les mots sur [COLONNES_MOTS] colonnes, remplies colonne par colonne.
 */
@Composable
private fun GrilleMots(
    mots: List<String>,
    contenu: @Composable (String) -> Unit,
) {
    // This is ceiling division: 7 words over 3 columns gives (7 + 2) / 3 = 3 rows, and an empty
    // list gives 0 rows, so nothing is drawn.
    val nombreRangees = (mots.size + COLONNES_MOTS - 1) / COLONNES_MOTS
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        repeat(nombreRangees) { rangee ->
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                repeat(COLONNES_MOTS) { colonne ->
                    val mot = mots.getOrNull(colonne * nombreRangees + rangee)
                    // Boxes are emitted even when empty so that every row keeps three equal-weight
                    // columns aligned.
                    Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                        if (mot != null) {
                            contenu(mot)
                        }
                    }
                }
            }
        }
    }
}

/**
 * This is the maximum number of letter tiles per FlowRow line, which wraps longer draws onto
 * further lines.
 */
private const val LETTRES_PAR_LIGNE = 5

/**
 * This is the column count in GrilleMots, and it drives both the row count and the column-major
 * index mapping.
 */
private const val COLONNES_MOTS = 3
