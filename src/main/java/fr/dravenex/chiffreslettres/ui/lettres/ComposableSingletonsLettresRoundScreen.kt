/*
 * Keeps one composable that draws a word in ivory at 13 sp and hands it out to callers.
 */
package fr.dravenex.chiffreslettres.ui.lettres

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import fr.dravenex.chiffreslettres.ui.theme.ivory

internal object ComposableSingletonsLettresRoundScreen {
    /** Affiche un mot en ivoire, taille 13 sp. */
    private val lambdaMot: @Composable (String) -> Unit = { mot: String ->
        Text(text = mot, color = ivory, fontSize = 13.sp)
    }

    /**
     * Every call returns the same stored lambda instance rather than building a new one.
     */
    fun getLambda(): @Composable (String) -> Unit {
        return lambdaMot
    }
}
