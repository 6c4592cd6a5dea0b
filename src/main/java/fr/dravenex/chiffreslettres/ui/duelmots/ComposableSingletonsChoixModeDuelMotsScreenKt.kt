/*
 * Holds two composable lambdas as fields of one object, so each caller reuses the same lambda
 * instances. One shows the duel rules and one shows the start label.
 */
package fr.dravenex.chiffreslettres.ui.duelmots

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import fr.dravenex.chiffreslettres.R
import fr.dravenex.chiffreslettres.ui.apropos.ReglesModeDuelMots

/** Lambdas composables réutilisées par l’écran de choix du mode duel de mots. */
@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletonsChoixModeDuelMotsScreenKt {
    /**
     * Content for a column slot that only calls ReglesModeDuelMots, so the rules text comes
     * entirely from that composable.
     */
    val lienReglesDuJeu: (@Composable ColumnScope.() -> Unit) = {
        ReglesModeDuelMots()
    }

    /**
     * Row-scoped label that reads the start text from string resources during composition, so it
     * follows the current locale.
     */
    val demarrerLabel: (@Composable RowScope.() -> Unit) = {
        Text(stringResource(R.string.configuration_partie_reseau_demarrer))
    }
}
