/*
 * Shared Compose building blocks for the game screens, drawn from the theme colours panel,
 * panelDeep, brass, brassBright, ivory and textMuted. The buttons and tiles follow one pattern: a
 * Surface or Button with a brass border, whose fill and text colours switch on the selected and
 * enabled flags. The display pieces only lay out what the caller passes in. PucePseudo takes the
 * rank colour that couleurRangJoueur produces. TuileJeton's colour animation is the only state
 * kept here.
 */
package fr.dravenex.chiffreslettres.ui.theme

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import fr.dravenex.chiffreslettres.R

/**
 * Built once as a composable lambda and reused by every EnTeteEcran.
 */
private val iconeRetour = @Composable {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = "Retour",
                tint = brassBright
    )
}

/** Fond du plateau de jeu : dégradé vertical sombre. */
fun Modifier.fondPlateau(): Modifier = background(Brush.verticalGradient(listOf(panel, panelDeep)))

/** En-tête d'écran : bouton retour (absent si [onRetour] est null) et titre. */
@Composable
fun EnTeteEcran(titre: String, onRetour: (() -> Unit)? = null, modifier: Modifier = Modifier) {
    // The caller's modifier comes first, and fillMaxWidth is chained after it, so the header
    // always spans the available width.
    Row(modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // Without onRetour the title starts at the row's left edge, with no gap left for the
        // missing button.
        if (onRetour != null) IconButton(onClick = onRetour) { iconeRetour() }
        Text(titre, color = ivory, fontSize = 22.sp, fontWeight = FontWeight.Bold)
    }
}

/** Bouton principal pleine largeur, en laiton. */
@Composable
fun TuilePrincipale(
    libelle: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    Button(
        onClick = onClick,
        modifier = modifier.fillMaxWidth(),
        enabled = enabled,
        shape = RoundedCornerShape(12.dp),
        colors = ButtonDefaults.buttonColors(containerColor = brassBright, contentColor = panelDeep),
    ) {
        Text(libelle, fontWeight = FontWeight.Bold)
    }
}

/**
 * Tuile d'une lettre, d'un nombre ou d'un avatar. [active] éclaire le texte, [toutMajuscule] le
 * met en capitales, [points] s'affiche en coin, [estChiffre] élargit la tuile pour les nombres.
 */
@Composable
fun TuileJeton(
    texte: String,
    selected: Boolean = false,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    compact: Boolean = false,
    active: Boolean = true,
    toutMajuscule: Boolean = false,
    points: Int? = null,
    estChiffre: Boolean = false,
    animation: Boolean = true,
) {
    // The tile's fill is brass when selected and dark otherwise; the text colour below is the
    // inverse of it.
    val cible = if (selected) brassBright else panelDeep
    // With animation off, the fill jumps straight to the target colour instead of fading to it.
    val fond = if (animation) animateColorAsState(cible, label = "fondJeton").value else cible
    // These are minimum sizes, so longer text can grow the tile. Number tiles are 1.4 times as
    // wide: compact gives 40 dp high by 56 dp wide, the default gives 52 dp by 72.8 dp.
    val taille = if (compact) 40.dp else 52.dp
    Surface(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = RoundedCornerShape(8.dp),
        color = fond,
        border = BorderStroke(1.dp, brass),
    ) {
        Box(
            Modifier.heightIn(min = taille).widthIn(min = if (estChiffre) taille * 1.4f else taille),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                if (toutMajuscule) texte.uppercase() else texte,
                color = when {
                    selected -> panelDeep
                    active && enabled -> ivory
                    else -> textMuted
                },
                fontSize = if (compact) 18.sp else 24.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.padding(horizontal = 8.dp),
            )
            // The points sit in the bottom-right corner, on top of the centred text, inside the
            // same Box.
            if (points != null) {
                Text(
                    points.toString(),
                    color = brassBright,
                    fontSize = 10.sp,
                    modifier = Modifier.align(Alignment.BottomEnd).padding(end = 3.dp, bottom = 1.dp),
                )
            }
        }
    }
}

/** Bouton secondaire au contour laiton. */
@Composable
fun BoutonSecondaireContour(
    texte: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    // The border turns muted when disabled. Only the enabled content colour is set here, so the
    // disabled text colour stays the Material default.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = RoundedCornerShape(12.dp),
        border = BorderStroke(1.dp, if (enabled) brassBright else textMuted),
        colors = ButtonDefaults.outlinedButtonColors(contentColor = brassBright),
    ) {
        Text(texte)
    }
}

/** Touche d'opérateur du pavé des chiffres. */
@Composable
fun BoutonOperateur(symbole: String, selected: Boolean, enabled: Boolean, onClick: () -> Unit) {
    // A fixed 56 dp circle. Its fill and text colours follow the same selected, then enabled, then
    // muted order as TuileJeton.
    Surface(
        onClick = onClick,
        enabled = enabled,
        shape = CircleShape,
        color = if (selected) brassBright else panelDeep,
        border = BorderStroke(1.dp, brass),
    ) {
        Box(Modifier.size(56.dp), contentAlignment = Alignment.Center) {
            Text(
                symbole,
                color = if (selected) panelDeep else if (enabled) ivory else textMuted,
                fontSize = 26.sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}

/** Afficheur : un libellé et sa valeur ; [compact] resserre l'afficheur. */
@Composable
fun Afficheur(label: String, valeur: String, modifier: Modifier = Modifier, compact: Boolean = false) {
    // The value uses a monospace font, so values of the same length take the same width and the
    // display does not shift as digits change.
    Surface(modifier, shape = RoundedCornerShape(10.dp), color = panelDeep, border = BorderStroke(1.dp, brass)) {
        Column(
            Modifier.padding(if (compact) 8.dp else 14.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(label, color = textMuted, fontSize = 11.sp, letterSpacing = 1.sp)
            Text(
                valeur,
                color = brassBright,
                fontSize = if (compact) 20.sp else 28.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily.Monospace,
            )
        }
    }
}

/**
 * Puce du pseudo, bordée de [couleurRang] ; [afficheRang] ajoute une pastille de cette couleur,
 * [onClick] la rend cliquable.
 */
@Composable
fun PucePseudo(
    pseudo: String,
    modifier: Modifier = Modifier,
    couleurRang: Color? = null,
    afficheRang: Boolean = false,
    onClick: (() -> Unit)? = null,
) {
    // The border and the pseudo's text share this tint. With no rank colour, both fall back to
    // brassBright.
    val teinte = couleurRang ?: brassBright
    // clickable is added only when onClick is given, so a puce without a handler takes no touch
    // feedback.
    Surface(
        modifier = if (onClick != null) modifier.clickable(onClick = onClick) else modifier,
        shape = CircleShape,
        color = panelDeep,
        border = BorderStroke(1.dp, teinte),
    ) {
        Row(
            Modifier.padding(horizontal = 14.dp, vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The dot needs both afficheRang and a rank colour; afficheRang alone shows nothing.
            if (afficheRang && couleurRang != null) Box(Modifier.size(10.dp).background(couleurRang, CircleShape))
            Text(pseudo, color = teinte, fontWeight = FontWeight.Bold)
        }
    }
}

/** Panneau sombre qui empile son contenu. */
@Composable
fun PanneauResultat(
    modifier: Modifier = Modifier,
    espacement: Arrangement.Vertical = Arrangement.spacedBy(4.dp),
    contenu: @Composable ColumnScope.() -> Unit,
) {
    // The border is brassBright at 30% alpha, dimmer than the solid brass borders of the buttons.
    Surface(
        modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        color = panelDeep,
        border = BorderStroke(1.dp, brassBright.copy(alpha = 0.3f)),
    ) {
        // The caller's content runs in ColumnScope, with the espacement spacing (4 dp by default)
        // between children.
        Column(Modifier.padding(14.dp), verticalArrangement = espacement, content = contenu)
    }
}

/** Mots rangés par longueur décroissante, une rangée par longueur, chacun rendu par [contenuMot]. */
@Composable
fun GrilleMotsGroupee(
    mots: List<String>,
    modifier: Modifier = Modifier,
    contenuMot: @Composable (String) -> Unit,
) {
    Column(modifier, verticalArrangement = Arrangement.spacedBy(6.dp)) {
        // Groups by length, sorts the lengths from longest to shortest, and keeps the input order
        // inside each group. For example, CHAT, ROI, CHIEN, LUNE give three rows: CHIEN, then CHAT
        // LUNE, then ROI, with a divider before the second and third rows. An empty list renders
        // an empty Column.
        mots.groupBy { it.length }.toSortedMap(compareByDescending { it }).values.forEachIndexed { i, groupe ->
            if (i > 0) HorizontalDivider(color = ivory.copy(alpha = 0.15f))
            // A FlowRow wraps a long group onto further lines without starting a new length group.
            FlowRow(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                groupe.forEach { contenuMot(it) }
            }
        }
    }
}

/** Nom du jeu en titre. */
@Composable
fun MarqueJeu(modifier: Modifier = Modifier) {
    // The game name comes from the app_name string resource.
    Text(
        stringResource(R.string.app_name),
        modifier = modifier,
        color = brassBright,
        fontSize = 34.sp,
        fontWeight = FontWeight.Bold,
        letterSpacing = 2.sp,
        textAlign = TextAlign.Center,
    )
}

/** Filet doré horizontal. */
@Composable
fun BandeDoree(modifier: Modifier = Modifier) {
    // A 2 dp line whose gradient runs from transparent through brassBright to transparent, so it
    // fades out at both ends.
    Box(
        modifier
            .fillMaxWidth()
            .height(2.dp)
            .background(Brush.horizontalGradient(listOf(Color.Transparent, brassBright, Color.Transparent))),
    )
}
