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
    LaunchedEffect(profilId) { marquerReglesVuesForProfile(profilId, visitesEcranStore) }
    val sections = `ComposableSingletons$ReglesDuJeuScreenKt`
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp),
    ) {
        EnTeteEcran(titre = stringResource(R.string.regles_titre), onRetour = onRetour)
        SectionRegle(stringResource(R.string.regles_section_principe), sections.`lambda$922281758`)
        SectionRegle(stringResource(R.string.mode_chiffres), sections.`lambda$_627850036`)
        SectionRegle(stringResource(R.string.mode_lettres), sections.`lambda$874511651`)
        SectionRegle(stringResource(R.string.entrainement_titre), sections.`lambda$_1698207644`)
        SectionRegle(stringResource(R.string.menu_partie_solo), sections.`lambda$735928634`)
        SectionRegle(stringResource(R.string.menu_partie_duo), sections.`lambda$_1568863493`)
        SectionRegle(stringResource(R.string.defi_type_serie), sections.`lambda$_2090839694`)
        SectionRegle(stringResource(R.string.defi_type_chrono), sections.`lambda$_1191218591`)
        SectionRegle(stringResource(R.string.defi_type_mots_max), sections.`lambda$_2088708637`)
        SectionRegle(stringResource(R.string.defi_type_points), sections.`lambda$463171617`)
        SectionRegle(stringResource(R.string.regles_section_sans_faute), sections.`lambda$_1902058058`)
        SectionRegle(stringResource(R.string.defi_quotidien_titre), sections.`lambda$_618867136`)
        SectionRegle(stringResource(R.string.duel_mots_titre), sections.`lambda$_1500363153`)
    }
}

@Composable
internal fun SectionRegle(titre: String, contenu: @Composable ColumnScope.() -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(text = titre, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
        contenu()
    }
}

@Composable
internal fun SousTitreRegle(texte: String) {
    Text(text = texte, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Bold)
}

@Composable
internal fun ListeAPuces(elements: Array<String>) {
    Column(modifier = Modifier.padding(start = 8.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        for (element in elements) {
            Text(text = "• $element", style = MaterialTheme.typography.bodyMedium)
        }
    }
}
