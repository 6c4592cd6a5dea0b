/*
 * Builds a scrollable player-status screen from the map of unlocked trophy ids. The map's keys
 * alone give the current rank through CatalogueTrophees.rangJoueur, and the next rank is the
 * Palier entry that follows it in declaration order. The screen shows that rank, then one
 * LignePalier row per Palier entry, flagged as reached or current by comparing ordinals, then the
 * trophies still missing up to the next rank. Everything relies on the ordinal order of Palier, so
 * reordering its entries changes which ranks count as reached and which trophies are listed.
 */
package fr.dravenex.chiffreslettres.ui.trophees

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import fr.dravenex.chiffreslettres.R
import fr.dravenex.chiffreslettres.data.CatalogueTrophees
import fr.dravenex.chiffreslettres.data.Palier
import fr.dravenex.chiffreslettres.data.libelleCourtRes
import fr.dravenex.chiffreslettres.data.libelleJoueurRes
import fr.dravenex.chiffreslettres.ui.theme.EnTeteEcran
import fr.dravenex.chiffreslettres.ui.theme.couleurPalier
import fr.dravenex.chiffreslettres.ui.theme.ivory
import fr.dravenex.chiffreslettres.ui.theme.panelDeep
import fr.dravenex.chiffreslettres.ui.theme.textMuted

/**
 * Écran « Statut du joueur » : le rang actuel du joueur, l'échelle des rangs avec
 * celui atteint mis en évidence, puis les trophées restant à débloquer pour
 * atteindre le rang suivant.
 */
@Composable
fun StatutJoueurScreen(tropheesDebloques: Map<String, Long>, onRetour: (() -> Unit)? = null) {
    // Only the keys matter here; the Long values of the map are never read on this screen.
    val debloques = tropheesDebloques.keys

    val rangActuel = CatalogueTrophees.rangJoueur(debloques)
    // With no rank yet, index 0 is used, so the first Palier becomes the target. With the last
    // rank, ordinal + 1 falls past the end and getOrNull yields null, which selects the
    // maximum-rank message below. For example, with three entries and a current ordinal of 2,
    // index 3 gives null.
    val prochainRang = Palier.entries.getOrNull(rangActuel?.let { it.ordinal + 1 } ?: 0)

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(24.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(20.dp),
    ) {
        EnTeteEcran(stringResource(R.string.statut_joueur_titre), onRetour)

        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(
                stringResource(R.string.statut_joueur_rang_actuel),
                style = MaterialTheme.typography.titleMedium,
            )
            Text(
                text = if (rangActuel != null) stringResource(rangActuel.libelleJoueurRes)
                       else stringResource(R.string.statut_joueur_aucun_rang),
                color = if (rangActuel != null) couleurPalier(rangActuel) else textMuted,
                style = MaterialTheme.typography.headlineSmall,
            )
        }
        HorizontalDivider()

        Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Text(
                stringResource(R.string.statut_joueur_echelle_titre),
                style = MaterialTheme.typography.titleMedium,
            )
            // A rank counts as reached when its ordinal is at or below the current one, so every
            // lower rank is lit as well; when rangActuel is null, no row is reached or current.
            for (rang in Palier.entries) {
                LignePalier(
                    rang = rang,
                    atteint = rangActuel != null && rang.ordinal <= rangActuel.ordinal,
                    actuel = rang == rangActuel,
                )
            }
        }
        HorizontalDivider()

        Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
            if (prochainRang == null) {
                Text(
                    stringResource(R.string.statut_joueur_rang_maximum),
                    style = MaterialTheme.typography.titleMedium,
                )
            } else {
                Text(
                    text = stringResource(
                        R.string.statut_joueur_prochain_titre,
                        stringResource(prochainRang.libelleJoueurRes),
                    ),
                    style = MaterialTheme.typography.titleMedium,
                )

                // Keeps every tiered trophy at or below the next rank that is not yet unlocked, so
                // missing trophies from lower tiers are listed too. Trophies whose palier is null
                // never appear.
                val restants = CatalogueTrophees.TOUS.filter {
                    it.palier != null &&
                        it.palier.ordinal <= prochainRang.ordinal &&
                        it.id !in debloques
                }
                // When no trophy matches, a single muted message stands in place of the bullet
                // list.
                if (restants.isEmpty()) {
                    Text(
                        stringResource(R.string.statut_joueur_prochain_aucun),
                        color = textMuted,
                    )
                } else {
                    for (trophee in restants) {
                        Text(
                            "•  " + titreAffiche(trophee, debloque = false),
                            color = ivory,
                            fontSize = 14.sp,
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun LignePalier(rang: Palier, atteint: Boolean, actuel: Boolean) {
    // Only the current rank's row gets the deep panel background, a 1 dp border at 60 % of the
    // tier colour and 10 dp of horizontal padding. Other rows keep a zero-width transparent
    // border, so they differ from it only in colour and padding.
    val couleur = couleurPalier(rang)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(if (actuel) panelDeep else Color.Transparent)
            .border(
                width = if (actuel) 1.dp else 0.dp,
                color = couleur.copy(alpha = if (actuel) 0.6f else 0f),
                shape = RoundedCornerShape(8.dp),
            )
            .padding(
                horizontal = if (actuel) 10.dp else 0.dp,
                vertical = 6.dp,
            ),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The disc is nearly solid (alpha 0.9) for reached ranks and faint (alpha 0.2) otherwise,
        // and is always outlined in the full tier colour, so unreached tiers stay recognisable.
        Box(
            modifier = Modifier
                .size(20.dp)
                .clip(CircleShape)
                .background(couleur.copy(alpha = if (atteint) 0.9f else 0.2f))
                .border(1.dp, couleur, CircleShape),
        )
        // Shows the short label of the rank, in ivory once reached and muted before that.
        Text(
            stringResource(rang.libelleCourtRes),
            color = if (atteint) ivory else textMuted,
            style = MaterialTheme.typography.bodyLarge,
        )
    }
}
