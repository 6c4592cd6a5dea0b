/*
 * Shows one mode's rules in a scrollable dialog opened from a Rules button, and exposes one panel
 * per mode built from the sections of ReglesDuJeuScreen. The per-mode dialogs and the full rules
 * screen therefore show the same text. The button labels and section bodies come from the
 * ComposableSingletonsReglesDialog and ComposableSingletonsReglesDuJeuScreen objects rather than
 * being written out here.
 */
package fr.dravenex.chiffreslettres.ui.apropos

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Bouton « Règles » qui ouvre [ReglesDialog] sur [contenuRegles]. */
@Composable
fun LienReglesDuJeu(contenuRegles: @Composable ColumnScope.() -> Unit) {
    // remember keeps the flag only while LienReglesDuJeu stays in the composition; it starts
    // closed again after that.
    var ouvert by remember { mutableStateOf(false) }
    TextButton(onClick = { ouvert = true }, content = ComposableSingletonsReglesDialog.boutonRegles)
    // The dialog is composed only while ouvert is true; closing sets it back to false, which
    // removes the dialog.
    if (ouvert) ReglesDialog(contenuRegles) { ouvert = false }
}

/**
 * Règles d'un mode dans une boîte de dialogue qui défile. Toute lambda composable de ce fichier
 * capture une valeur : les autres sont celles de ComposableSingletonsReglesDialog.
 */
@Composable
fun ReglesDialog(contenuRegles: @Composable ColumnScope.() -> Unit, onFermer: () -> Unit) {
    // Tapping outside, pressing back and the close button all call onFermer; the caller decides
    // whether the dialog goes away.
    AlertDialog(
        onDismissRequest = onFermer,
        confirmButton = { TextButton(onClick = onFermer, content = ComposableSingletonsReglesDialog.boutonFermer) },
        text = {
            Column(
                Modifier.verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                content = contenuRegles,
            )
        },
    )
}

// Panneaux de règles d'un mode : les sections correspondantes de ReglesDuJeuScreen.

@Composable
internal fun ColumnScope.ReglesModePartieDuo() = ComposableSingletonsReglesDuJeuScreen.sectionPartieDuo(this)

/**
 * Each panel passes its own ColumnScope receiver on, so the section lays out inside the dialog's
 * scrolling Column.
 */
@Composable
internal fun ColumnScope.ReglesModeDuelMots() = ComposableSingletonsReglesDuJeuScreen.sectionDuelMots(this)

@Composable
internal fun ColumnScope.ReglesModeDefiSerie() = ComposableSingletonsReglesDuJeuScreen.sectionDefiSerie(this)

@Composable
internal fun ColumnScope.ReglesModeDefiChrono() = ComposableSingletonsReglesDuJeuScreen.sectionDefiChrono(this)

/**
 * The word-challenge panel reuses sectionDefiMotsMax, the body shown under defi_type_mots_max on
 * the full screen.
 */
@Composable
internal fun ColumnScope.ReglesModeDefiMots() = ComposableSingletonsReglesDuJeuScreen.sectionDefiMotsMax(this)

@Composable
internal fun ColumnScope.ReglesModeDefiPoints() = ComposableSingletonsReglesDuJeuScreen.sectionDefiPoints(this)
