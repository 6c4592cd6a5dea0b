/*
 * Defines the app's fixed palette and a dark Material 3 colour scheme built from it, while the
 * trophy tier colours are exported for use elsewhere and are not part of the scheme.
 * ChiffresLettresTheme applies the scheme and wraps its content in a Surface painted with the
 * background colour. Content therefore draws on panelDeep, and the Surface's default content
 * colour is onBackground, which is ivory.
 */
package fr.dravenex.chiffreslettres.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// ─── Plateau : laiton et ivoire sur fond sombre ─────────────────────────────
val ivory = Color(0xFFF4EBD6)
val textMuted = Color(0xFFA79F8C)
val brass = Color(0xFFB08D3C)
val brassBright = Color(0xFFE2B84F)
val panel = Color(0xFF1E2A33)
val panelDeep = Color(0xFF111A21)

// ─── Paliers des trophées (OR reprend brassBright) ──────────────────────────
val palierBronze = Color(0xFFCD7F32)
val palierArgent = Color(0xFFC0C0C0)
val palierPlatine = Color(0xFFE5E4E2)
val palierEmeraude = Color(0xFF50C878)
val palierSaphir = Color(0xFF4F86F7)
val palierRubis = Color(0xFFE0115F)
val palierDiamant = Color(0xFFB9F2FF)

/**
 * Roles not set here keep the defaults of darkColorScheme.
 */
private val schemaPlateau = darkColorScheme(
    primary = brassBright,
    onPrimary = panelDeep,
    secondary = brass,
    onSecondary = panelDeep,
    background = panelDeep,
    onBackground = ivory,
    surface = panel,
    onSurface = ivory,
    surfaceVariant = panel,
    onSurfaceVariant = textMuted,
    outline = brass,
)

/** Thème Material de l'application : laiton et ivoire sur le fond sombre du plateau. */
@Composable
fun ChiffresLettresTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = schemaPlateau) {
        // The Surface paints the background and sets the content colour for all screens inside it.
        Surface(color = MaterialTheme.colorScheme.background, content = content)
    }
}
