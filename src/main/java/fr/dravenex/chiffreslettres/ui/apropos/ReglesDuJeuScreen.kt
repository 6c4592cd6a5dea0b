/*
 * Builds the full rules screen as one scrolling column: a header with an optional back action,
 * then one titled section per topic in a fixed order. Each section body comes from
 * ComposableSingletonsReglesDuJeuScreen. SectionRegle, SousTitreRegle and ListeAPuces are the
 * shared building blocks; they are internal so section bodies and the per-mode dialogs can use
 * them too.
 */
package fr.dravenex.chiffreslettres.ui.apropos

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import fr.dravenex.chiffreslettres.R
import fr.dravenex.chiffreslettres.data.VisitesEcranStore
import fr.dravenex.chiffreslettres.ui.navigation.marquerReglesVuesForProfile
import fr.dravenex.chiffreslettres.ui.theme.EnTeteEcran

/** Règles complètes du jeu, une section par mode ; l'ouverture note les règles vues pour le profil. */
@Composable
fun ReglesDuJeuScreen(
    profilId: Long,
    visitesEcranStore: VisitesEcranStore,
    onRetour: (() -> Unit)? = null,
) {
    // Keyed on profilId: the mark runs when the screen enters composition, and again only if the
    // profile changes, not on every recomposition.
    LaunchedEffect(profilId) { marquerReglesVuesForProfile(profilId, visitesEcranStore) }
    // A short alias; the sections are passed on as composable lambdas and are not called here.
    val sections = ComposableSingletonsReglesDuJeuScreen
    // Scroll comes before padding in the chain, so the 24 dp padding sits inside the scrolling
    // content and scrolls with it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp),
    ) {
        // onRetour may be null; it is passed through unchanged, and EnTeteEcran decides what to
        // show then.
        EnTeteEcran(titre = stringResource(R.string.regles_titre), onRetour = onRetour)
        // The order of these calls is the reading order on screen; titles come from string
        // resources, and SectionRegle invokes each body.
        SectionRegle(stringResource(R.string.regles_section_principe), sections.sectionPrincipe)
        SectionRegle(stringResource(R.string.mode_chiffres), sections.sectionChiffres)
        SectionRegle(stringResource(R.string.mode_lettres), sections.sectionLettres)
        SectionRegle(stringResource(R.string.entrainement_titre), sections.sectionEntrainement)
        SectionRegle(stringResource(R.string.menu_partie_solo), sections.sectionPartieSolo)
        SectionRegle(stringResource(R.string.menu_partie_duo), sections.sectionPartieDuo)
        SectionRegle(stringResource(R.string.defi_type_serie), sections.sectionDefiSerie)
        SectionRegle(stringResource(R.string.defi_type_chrono), sections.sectionDefiChrono)
        SectionRegle(stringResource(R.string.defi_type_mots_max), sections.sectionDefiMotsMax)
        SectionRegle(stringResource(R.string.defi_type_points), sections.sectionDefiPoints)
        SectionRegle(stringResource(R.string.regles_section_sans_faute), sections.sectionDefiSansFaute)
        SectionRegle(stringResource(R.string.defi_quotidien_titre), sections.sectionDefiQuotidien)
        SectionRegle(stringResource(R.string.duel_mots_titre), sections.sectionDuelMots)
    }
}

/**
 * Title and body share one Column spaced 8 dp, tighter than the 20 dp between sections, so each
 * title reads with its body.
 */
@Composable
internal fun SectionRegle(titre: String, contenu: @Composable ColumnScope.() -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(text = titre, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
        contenu()
    }
}

@Composable
internal fun SousTitreRegle(texte: String) {
    // A smaller bold heading for sub-parts inside a section body.
    Text(text = texte, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Bold)
}

@Composable
internal fun ListeAPuces(elements: Array<String>) {
    // Indented 8 dp from the section text; an empty array draws an empty column.
    Column(modifier = Modifier.padding(start = 8.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        for (element in elements) {
            // The bullet is added here, so each string holds only its own text.
            Text(text = "• $element", style = MaterialTheme.typography.bodyMedium)
        }
    }
}
