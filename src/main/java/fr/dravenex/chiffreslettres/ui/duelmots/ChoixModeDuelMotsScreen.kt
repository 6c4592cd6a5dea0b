/*
 * Builds the setup screen for a word duel, where the player picks a sub-mode, a target and a
 * letter level before the game starts. Every choice lives in remembered state inside
 * ChoixModeDuelMotsScreen. The choice groups shown depend on the current sub-mode. In each group
 * the current pick is drawn as a filled Button and every other option as an OutlinedButton. The
 * start button is enabled only once the choices the current sub-mode needs are set, and it then
 * hands sub-mode, level, target and exact flag to onDemarrer.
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
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import fr.dravenex.chiffreslettres.R
import fr.dravenex.chiffreslettres.letters.NiveauLettres
import fr.dravenex.chiffreslettres.network.OBJECTIFS_POINTS_DUEL
import fr.dravenex.chiffreslettres.network.SousModeDuelMots
import fr.dravenex.chiffreslettres.ui.apropos.LienReglesDuJeu
import fr.dravenex.chiffreslettres.ui.theme.EnTeteEcran
import fr.dravenex.chiffreslettres.ui.theme.PucePseudo
import fr.dravenex.chiffreslettres.ui.theme.libelle

// Bornes des objectifs proposés en confrontation ; le minimum est présélectionné.
private const val OBJECTIF_MOTS_MINIMUM = 5
/**
 * The range 5..10 produces six buttons in one Row, each sharing the width through weight(1f), so
 * widening the range narrows every button.
 */
private const val OBJECTIF_MOTS_MAXIMUM = 10

// Niveau imposé pour le duel aux points.
private val NIVEAU_DUEL_POINTS = NiveauLettres.MATHIEU

/**
 * Shows the duel setup and calls onDemarrer with the sub-mode, the level, a target (words for
 * confrontation, points for the points duel, null for duo) and the exact flag, which is true only
 * in the points duel. A non-null sousModeImpose preselects that sub-mode and hides the sub-mode
 * picker.
 */
@Composable
fun ChoixModeDuelMotsScreen(
    pseudoActif: String,
    onDemarrer: (SousModeDuelMots, NiveauLettres, Int?, Boolean) -> Unit,
    sousModeImpose: SousModeDuelMots? = null,
    onRetour: (() -> Unit)? = null,
    // Couleur de la puce du pseudo, selon le rang.
    couleurRang: Color? = null,
) {
    // remember has no key, so if the caller later passes a different sousModeImpose, the held
    // sub-mode keeps its first value.
    var sousMode by remember { mutableStateOf(sousModeImpose) }
    // Starts null, so in duo or confrontation the start button stays disabled until a level is
    // tapped.
    var niveau by remember { mutableStateOf<NiveauLettres?>(null) }
    var objectifMots by remember { mutableIntStateOf(OBJECTIF_MOTS_MINIMUM) }
    // Defaults to the first entry of OBJECTIFS_POINTS_DUEL; first() throws if that list is empty.
    var objectifPoints by remember { mutableIntStateOf(OBJECTIFS_POINTS_DUEL.first()) }
    // Read only by the POINTS branch of the start button; the other branches always send false.
    var atteindreExact by remember { mutableStateOf(false) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(24.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(20.dp),
    ) {
        // The points title appears only when POINTS is imposed, since the picker below never
        // offers POINTS.
        EnTeteEcran(
            titre = stringResource(
                if (sousModeImpose == SousModeDuelMots.POINTS) R.string.duel_points_titre
                else R.string.duel_mots_titre,
            ),
            onRetour = onRetour,
        )
        PucePseudo(pseudo = pseudoActif, couleurRang = couleurRang)
        LienReglesDuJeu {
            Text(stringResource(R.string.duel_mots_regles))
        }

        // Le choix du sous-mode reste affiché tant qu'aucun sous-mode n'est imposé.
        if (sousModeImpose == null) {
            Text(
                stringResource(R.string.duel_mots_choisir_sous_mode),
                style = MaterialTheme.typography.titleMedium,
            )
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                // Only DUO and CONFRONTATION are listed, so POINTS can be reached only through
                // sousModeImpose.
                listOf(SousModeDuelMots.DUO, SousModeDuelMots.CONFRONTATION).forEach { choix ->
                    BoutonChoixSousMode(choix, selectionne = sousMode == choix) {
                        sousMode = choix
                    }
                }
            }
        }

        // Switching sub-mode does not reset objectifMots, so a target picked earlier is kept if
        // the player comes back to confrontation.
        if (sousMode == SousModeDuelMots.CONFRONTATION) {
            Text(
                stringResource(R.string.duel_mots_choisir_objectif),
                style = MaterialTheme.typography.titleMedium,
            )
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                for (nombre in OBJECTIF_MOTS_MINIMUM..OBJECTIF_MOTS_MAXIMUM) {
                    val libelleObjectif = stringResource(R.string.duel_mots_objectif_mots, nombre)
                    // Tapping the already selected number reassigns the same value, so the
                    // selection cannot be cleared.
                    if (objectifMots == nombre) {
                        Button(
                            onClick = { objectifMots = nombre },
                            modifier = Modifier.weight(1f),
                        ) { Text(libelleObjectif) }
                    } else {
                        OutlinedButton(
                            onClick = { objectifMots = nombre },
                            modifier = Modifier.weight(1f),
                        ) { Text(libelleObjectif) }
                    }
                }
            }
        }

        if (sousMode == SousModeDuelMots.POINTS) {
            Text(
                stringResource(R.string.duel_mots_choisir_objectif_points),
                style = MaterialTheme.typography.titleMedium,
            )
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                for (objectif in OBJECTIFS_POINTS_DUEL) {
                    val libelleObjectif =
                        stringResource(R.string.duel_mots_objectif_points, objectif)
                    // Comparison is by value, so if OBJECTIFS_POINTS_DUEL held a duplicate, both
                    // of its buttons would show as selected.
                    if (objectifPoints == objectif) {
                        Button(
                            onClick = { objectifPoints = objectif },
                            modifier = Modifier.weight(1f),
                        ) { Text(libelleObjectif) }
                    } else {
                        OutlinedButton(
                            onClick = { objectifPoints = objectif },
                            modifier = Modifier.weight(1f),
                        ) { Text(libelleObjectif) }
                    }
                }
            }
            // Option : exiger que l'objectif soit atteint exactement.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                Checkbox(
                    checked = atteindreExact,
                    onCheckedChange = { atteindreExact = it },
                )
                Text(stringResource(R.string.duel_mots_atteindre_exactement))
            }
        }

        // En duel aux points, pas de choix de niveau : NIVEAU_DUEL_POINTS est imposé.
        if (sousMode != SousModeDuelMots.POINTS) {
            // This block also shows while no sub-mode is picked yet, because null differs from
            // POINTS.
            Text(
                stringResource(R.string.configuration_quel_niveau),
                style = MaterialTheme.typography.titleMedium,
            )
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                // Buttons follow the declaration order of NiveauLettres, so adding an entry adds a
                // button here.
                NiveauLettres.entries.forEach { choix ->
                    if (niveau == choix) {
                        Button(
                            onClick = { niveau = choix },
                            modifier = Modifier.fillMaxWidth(),
                        ) { Text(choix.libelle()) }
                    } else {
                        OutlinedButton(
                            onClick = { niveau = choix },
                            modifier = Modifier.fillMaxWidth(),
                        ) { Text(choix.libelle()) }
                    }
                }
            }
        }

        // Copied into a local val because a delegated state property cannot be smart cast; the
        // copy lets the when and the pret check treat it as non-null.
        val sousModeChoisi = sousMode
        // For example, DUO with no level gives false, while POINTS with no level gives true
        // because its level is fixed.
        val pret = sousModeChoisi != null &&
            (sousModeChoisi == SousModeDuelMots.POINTS || niveau != null)
        Button(
            onClick = {
                when (sousModeChoisi) {
                    // If niveau is null, nothing is called.
                    SousModeDuelMots.CONFRONTATION -> niveau?.let {
                        onDemarrer(sousModeChoisi, it, objectifMots, false)
                    }
                    // The level is forced to NIVEAU_DUEL_POINTS even if a level was tapped before
                    // switching to POINTS.
                    SousModeDuelMots.POINTS -> onDemarrer(
                        sousModeChoisi, NIVEAU_DUEL_POINTS, objectifPoints, atteindreExact,
                    )
                    SousModeDuelMots.DUO -> niveau?.let {
                        onDemarrer(sousModeChoisi, it, null, false)
                    }
                    // Does nothing; the button is disabled in this case anyway because pret is
                    // false.
                    null -> Unit
                }
            },
            modifier = Modifier.fillMaxWidth(),
            enabled = pret,
        ) { Text(stringResource(R.string.duel_mots_demarrer)) }
    }
}

/**
 * Draws one sub-mode option as a full-width button, filled when selected and outlined otherwise;
 * the click only reports back, and the caller updates the selection.
 */
@Composable
private fun BoutonChoixSousMode(
    sousMode: SousModeDuelMots,
    selectionne: Boolean,
    onClick: () -> Unit,
) {
    // The when covers all three sub-modes to stay exhaustive, even though the picker only passes
    // DUO and CONFRONTATION.
    val libelle = stringResource(
        when (sousMode) {
            SousModeDuelMots.DUO -> R.string.duel_mots_sous_mode_duo
            SousModeDuelMots.CONFRONTATION -> R.string.duel_mots_sous_mode_confrontation
            SousModeDuelMots.POINTS -> R.string.duel_mots_sous_mode_points
        },
    )
    if (selectionne) {
        Button(onClick = onClick, modifier = Modifier.fillMaxWidth()) { Text(libelle) }
    } else {
        OutlinedButton(onClick = onClick, modifier = Modifier.fillMaxWidth()) { Text(libelle) }
    }
}
