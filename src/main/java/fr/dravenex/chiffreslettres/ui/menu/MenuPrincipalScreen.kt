/*
 * Builds the scrollable main menu: the game mark, a golden band, the active player's nickname chip
 * tinted by rank, then a column of tiles split into groups by thin dividers. Each tile only
 * forwards its click to the matching callback, so every navigation decision lives in the caller.
 * The only state created here is the scroll position.
 */
package fr.dravenex.chiffreslettres.ui.menu

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import fr.dravenex.chiffreslettres.R
import fr.dravenex.chiffreslettres.data.TropheeRepository
import fr.dravenex.chiffreslettres.ui.theme.BandeDoree
import fr.dravenex.chiffreslettres.ui.theme.MarqueJeu
import fr.dravenex.chiffreslettres.ui.theme.PucePseudo
import fr.dravenex.chiffreslettres.ui.theme.TuilePrincipale
import fr.dravenex.chiffreslettres.ui.theme.couleurRangJoueur
import fr.dravenex.chiffreslettres.ui.theme.fondPlateau
import fr.dravenex.chiffreslettres.ui.theme.ivory

/**
 * profilId and tropheeRepository serve only to work out the rank colour of the nickname chip;
 * everything else is a label or a click callback.
 */
@Composable
fun MenuPrincipalScreen(
    pseudoActif: String,
    profilId: Long,
    tropheeRepository: TropheeRepository,
    onEntrainementLibre: () -> Unit,
    onPartieStructuree: () -> Unit,
    onPartieDuo: () -> Unit,
    onPartieReseau: () -> Unit,
    onDuelMots: () -> Unit,
    onDuelPoints: () -> Unit,
    onDefiSerie: () -> Unit,
    onDefiChrono: () -> Unit,
    onDefiMotsMax: () -> Unit,
    onDefiPoints: () -> Unit,
    onDefiQuotidien: () -> Unit,
    onStatistiques: () -> Unit,
    onChangerProfil: () -> Unit,
    onAPropos: () -> Unit,
    onReglesDuJeu: () -> Unit,
    onVersions: () -> Unit,
    onReglages: () -> Unit,
) {
    // Modifier order matters here: the 24 dp padding comes before verticalScroll, so it frames the
    // scroll viewport instead of scrolling away with the content. fondPlateau sits before the
    // padding, so it applies to the full screen area. spacedBy puts 18 dp between every pair of
    // children, including the dividers and the final spacer.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .fondPlateau()
            .padding(24.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(18.dp),
    ) {
        MarqueJeu(modifier = Modifier.fillMaxWidth())
        BandeDoree(modifier = Modifier.padding(horizontal = 16.dp))
        // Le rang (depuis les trophées) donne sa teinte à la puce du pseudo.
        val rangActif = couleurRangJoueur(profilId, tropheeRepository)
        // Tapping the nickname chip is the way to switch profile, through onChangerProfil.
        // afficheRang = true asks the chip to show the rank, using the colour computed just above.
        PucePseudo(pseudo = pseudoActif, onClick = onChangerProfil, afficheRang = true, couleurRang = rangActif)
        // Free training stands alone above the first divider, apart from the full game modes.
        TuilePrincipale(
            libelle = stringResource(R.string.entrainement_titre),
            onClick = onEntrainementLibre,
        )
        // All four dividers use the same ivory colour at 15% alpha. Together they split the menu
        // into five groups: training, games, duels, challenges, then informational and settings
        // entries.
        HorizontalDivider(
            modifier = Modifier.fillMaxWidth(),
            color = ivory.copy(alpha = 0.15f),
        )
        // The solo tile launches the structured game through onPartieStructuree.
        TuilePrincipale(
            libelle = stringResource(R.string.menu_partie_solo),
            onClick = onPartieStructuree,
        )
        TuilePrincipale(
            libelle = stringResource(R.string.menu_partie_duo),
            onClick = onPartieDuo,
        )
        TuilePrincipale(
            libelle = stringResource(R.string.menu_partie_reseau),
            onClick = onPartieReseau,
        )
        HorizontalDivider(
            modifier = Modifier.fillMaxWidth(),
            color = ivory.copy(alpha = 0.15f),
        )
        // The two duel modes, by words and by points, form their own group.
        TuilePrincipale(
            libelle = stringResource(R.string.duel_mots_titre),
            onClick = onDuelMots,
        )
        TuilePrincipale(
            libelle = stringResource(R.string.duel_points_titre),
            onClick = onDuelPoints,
        )
        HorizontalDivider(
            modifier = Modifier.fillMaxWidth(),
            color = ivory.copy(alpha = 0.15f),
        )
        // First of the five challenge tiles. The daily challenge comes last in this group.
        TuilePrincipale(
            libelle = stringResource(R.string.defi_type_serie),
            onClick = onDefiSerie,
        )
        TuilePrincipale(
            libelle = stringResource(R.string.defi_type_chrono),
            onClick = onDefiChrono,
        )
        TuilePrincipale(
            libelle = stringResource(R.string.defi_type_mots_max),
            onClick = onDefiMotsMax,
        )
        TuilePrincipale(
            libelle = stringResource(R.string.defi_type_points),
            onClick = onDefiPoints,
        )
        TuilePrincipale(
            libelle = stringResource(R.string.defi_quotidien_titre),
            onClick = onDefiQuotidien,
        )
        HorizontalDivider(
            modifier = Modifier.fillMaxWidth(),
            color = ivory.copy(alpha = 0.15f),
        )
        // Final group: statistics, about, rules and settings.
        TuilePrincipale(
            libelle = stringResource(R.string.statistiques_titre_defaut),
            onClick = onStatistiques,
        )
        TuilePrincipale(
            libelle = stringResource(R.string.apropos_titre),
            onClick = onAPropos,
        )
        // The label reuses a string from the about section, but the tile has its own callback,
        // onReglesDuJeu.
        TuilePrincipale(
            libelle = stringResource(R.string.apropos_bouton_regles_du_jeu),
            onClick = onReglesDuJeu,
        )
        TuilePrincipale(
            libelle = stringResource(R.string.reglages_titre),
            onClick = onReglages,
        )
        // A spacer with no size of its own, so its height is just the navigation bar inset.
        // Together with the 18 dp gap above it, this lets the last tile scroll clear of the system
        // navigation bar.
        Spacer(Modifier.navigationBarsPadding())
    }
}
