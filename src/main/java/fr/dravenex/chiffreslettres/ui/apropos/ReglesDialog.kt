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
    var ouvert by remember { mutableStateOf(false) }
    TextButton(onClick = { ouvert = true }, content = `ComposableSingletons$ReglesDialogKt`.`lambda$_1193670547`)
    if (ouvert) ReglesDialog(contenuRegles) { ouvert = false }
}

/**
 * Règles d'un mode dans une boîte de dialogue qui défile. Toute lambda composable de ce fichier
 * capture une valeur : les autres sont celles de `ComposableSingletons$ReglesDialogKt`.
 */
@Composable
fun ReglesDialog(contenuRegles: @Composable ColumnScope.() -> Unit, onFermer: () -> Unit) {
    AlertDialog(
        onDismissRequest = onFermer,
        confirmButton = { TextButton(onClick = onFermer, content = `ComposableSingletons$ReglesDialogKt`.`lambda$_904440785`) },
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
internal fun ColumnScope.ReglesModePartieDuo() = `ComposableSingletons$ReglesDuJeuScreenKt`.`lambda$_1568863493`(this)

@Composable
internal fun ColumnScope.ReglesModeDuelMots() = `ComposableSingletons$ReglesDuJeuScreenKt`.`lambda$_1500363153`(this)

@Composable
internal fun ColumnScope.ReglesModeDefiSerie() = `ComposableSingletons$ReglesDuJeuScreenKt`.`lambda$_2090839694`(this)

@Composable
internal fun ColumnScope.ReglesModeDefiChrono() = `ComposableSingletons$ReglesDuJeuScreenKt`.`lambda$_1191218591`(this)

@Composable
internal fun ColumnScope.ReglesModeDefiMots() = `ComposableSingletons$ReglesDuJeuScreenKt`.`lambda$_2088708637`(this)

@Composable
internal fun ColumnScope.ReglesModeDefiPoints() = `ComposableSingletons$ReglesDuJeuScreenKt`.`lambda$463171617`(this)
