/*
 * Keeps two composable lambdas that draw the same muted word text at 13 sp.
 */
package fr.dravenex.chiffreslettres.ui.duelmots

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

import fr.dravenex.chiffreslettres.ui.theme.textMuted

/** Lambdas composables réutilisées par l’écran des résultats du duel de mots. */
@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletonsDuelMotsResultatsScreenKt {
    /**
     * Takes the word as its only argument and draws it in the theme's textMuted color, at a fixed
     * size rather than one from the typography.
     */
    val mutedMotText: (@Composable (String) -> Unit) = { mot: String ->
        Text(
            text = mot,
            color = textMuted,
            fontSize = 13.sp
        )
    }

    /**
     * Draws exactly like mutedMotText, but the two are separate. A style change made to one must
     * also be made to the other.
     */
    val mutedMotTextPreview: (@Composable (String) -> Unit) = { mot: String ->
        Text(
            text = mot,
            color = textMuted,
            fontSize = 13.sp
        )
    }
}
