/*
 * Shows statistics in one lazy list that toggles between a personal view (best solo score per
 * level, per-variant challenge podiums) and a general view (rankings across all profiles). Each
 * row reads a repository Flow that is remembered for its keys and collected with an empty or null
 * starting value, so rows render before data arrives. Export and import go through the system
 * document pickers, then hand the chosen uri to suspend helpers that report failures through one
 * shared error state. Import and reset each ask for confirmation first, and every visit to the
 * screen runs a visit count and a trophy re-evaluation.
 */
package fr.dravenex.chiffreslettres.ui.statistiques

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import fr.dravenex.chiffreslettres.R
import fr.dravenex.chiffreslettres.data.DefiQuotidienRepository
import fr.dravenex.chiffreslettres.data.DefiRepository
import fr.dravenex.chiffreslettres.data.HistoriqueRepository
import fr.dravenex.chiffreslettres.data.ModeJeu
import fr.dravenex.chiffreslettres.data.TropheeRepository
import fr.dravenex.chiffreslettres.data.TypeDefi
import fr.dravenex.chiffreslettres.data.VisitesEcranStore
import fr.dravenex.chiffreslettres.letters.NiveauLettres
import fr.dravenex.chiffreslettres.ui.navigation.incrementerVisitesEcran
import fr.dravenex.chiffreslettres.ui.navigation.reevaluerTrophees
import fr.dravenex.chiffreslettres.ui.theme.EnTeteEcran
import fr.dravenex.chiffreslettres.ui.theme.PanneauResultat
import fr.dravenex.chiffreslettres.ui.theme.libelle
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch

/** Date (millisecondes epoch) au format jj/mm/aaaa. */
fun formatDate(date: Long): String = SimpleDateFormat("dd/MM/yyyy", Locale.FRANCE).format(Date(date))

/**
 * Statistiques du profil [profilId] (meilleurs scores, défis) ou générales (classements de tous
 * les profils), avec export, import et réinitialisation. L'ouverture compte une visite et
 * ré-évalue les trophées.
 */
@Composable
fun StatistiquesScreen(
    profilId: Long,
    historiqueRepository: HistoriqueRepository,
    defiRepository: DefiRepository,
    defiQuotidienRepository: DefiQuotidienRepository,
    tropheeRepository: TropheeRepository,
    visitesEcranStore: VisitesEcranStore,
    onVoirTrophees: () -> Unit,
    onRetour: (() -> Unit)? = null,
) {
    // The members of s are passed below as ready-made content lambdas for list items, buttons and
    // dialog titles.
    val s = ComposableSingletonsStatistiquesScreen
    // Captured during composition because the picker callbacks below run outside it and need the
    // context to read or write the file.
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Saveable, so the chosen view survives activity recreation; the dialog flags below use plain
    // remember and are lost on recreation.
    var generales by rememberSaveable { mutableStateOf(false) }
    var confirmerImport by remember { mutableStateOf(false) }
    var confirmerReinitialisation by remember { mutableStateOf(false) }
    // Kept as the MutableState object itself rather than a delegated var, so the export and import
    // helpers receive it; any non-null value opens the error dialog at the bottom.
    val messageErreurFichier = remember { mutableStateOf<String?>(null) }

    // Keyed on profilId, so this runs once on entry and again only if the profile changes, not on
    // every recomposition; the trophy re-evaluation starts only after the visit increment has
    // returned.
    LaunchedEffect(profilId) {
        incrementerVisitesEcran(visitesEcranStore, profilId)
        reevaluerTrophees(tropheeRepository, profilId)
    }

    // All messages are resolved here because stringResource is composable and cannot be called
    // from the picker callbacks or coroutines.
    val exportEchec = stringResource(R.string.statistiques_export_echec)
    val importEchec = stringResource(R.string.statistiques_import_echec)
    val fichierInvalide = stringResource(R.string.statistiques_fichier_invalide)
    val erreurEcriture = stringResource(R.string.statistiques_erreur_ecriture)
    val erreurLecture = stringResource(R.string.statistiques_erreur_lecture)
    // Asks the user where to create a JSON document; a null uri means the picker was cancelled,
    // and nothing runs.
    val lanceurExport = rememberLauncherForActivityResult(
        ActivityResultContracts.CreateDocument("application/json"),
    ) { uri ->
        if (uri != null) scope.launch {
            lancerExportStatistiques(
                historiqueRepository, profilId, defiRepository, defiQuotidienRepository, tropheeRepository,
                exportEchec, context, uri, erreurEcriture, messageErreurFichier,
            )
        }
    }
    // Opens an existing document; as with export, a cancelled picker gives a null uri and is
    // ignored.
    val lanceurImport = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri != null) scope.launch {
            importerStatistiquesJoueur(
                historiqueRepository, profilId, defiRepository, defiQuotidienRepository, tropheeRepository,
                fichierInvalide, importEchec, context, uri, erreurLecture, messageErreurFichier,
            )
        }
    }

    // Rebuilt on each composition so the labels follow the current resources.
    val variantes = variantesDefi()

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        item { EnTeteEcran(titre = stringResource(R.string.statistiques_titre_defaut), onRetour = onRetour) }
        // Each separator and title is a fixed item, so the list keeps the same order of headers
        // around the data rows.
        item(content = s.separateurEnTete)
        item {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Both buttons stay visible and only the active view's button is drawn filled.
                BoutonBascule(!generales, { generales = false }, s.boutonMesStats)
                BoutonBascule(generales, { generales = true }, s.boutonStatsGenerales)
            }
        }
        item(content = s.separateurBascule)
        if (!generales) {
            item(content = s.titreMesMeilleursScores)
            // One row per level. The flow is remembered per profile and level, so recomposition
            // does not create a new query and restart collection, and a missing record shows as a
            // dash.
            items(NiveauLettres.entries) { niveau ->
                val meilleure by remember(profilId, niveau) {
                    historiqueRepository.meilleurePartieSolo(profilId, niveau.name)
                }.collectAsState(initial = null)
                // A found record reads as its score followed by its formatted date in parentheses,
                // for example "42 (…)".
                LigneValeur(niveau.libelle(), meilleure?.let { "${it.score} (${formatDate(it.date)})" })
            }
            item(content = s.separateurAvantMesDefis)
            item(content = s.titreMesDefis)
            items(variantes) { variante ->
                SectionDepliable(profilId, visitesEcranStore, variante.libelle, "defi_${variante.type}_${variante.mode}") {
                    for (niveau in NiveauLettres.entries) {
                        // One podium query per profile, variant and level, remembered so it is not
                        // rebuilt on recomposition.
                        val podium by remember(profilId, variante, niveau) {
                            defiRepository.podiumDefi(profilId, variante.type, variante.mode, niveau.name)
                        }.collectAsState(initial = emptyList())
                        // Each podium entry becomes the variant's value format filled with its
                        // serie, then its date; the entries are stacked one per line.
                        val valeurs = podium.map {
                            "${stringResource(variante.formatValeurRes, it.serie)} (${formatDate(it.date)})"
                        }
                        // An empty podium joins to "", which becomes null so LigneValeur shows a
                        // dash rather than a blank.
                        LigneValeur(niveau.libelle(), valeurs.joinToString("\n").ifEmpty { null })
                    }
                }
            }
            item(content = s.separateurApresMesDefis)
        } else {
            // General view: rankings are not filtered by profile, so the queries below take no
            // profilId.
            item(content = s.titreClassementParNiveau)
            items(NiveauLettres.entries) { niveau ->
                SectionDepliable(profilId, visitesEcranStore, niveau.libelle(), "classement_${niveau.name}") {
                    val lignes by remember(niveau) {
                        // Remembered only on the level, because the ranking covers every profile.
                        historiqueRepository.classementParNiveau(niveau.name)
                    }.collectAsState(initial = emptyList())
                    // The rank is the list index plus one, so the order returned by
                    // classementParNiveau is the ranking shown.
                    lignes.forEachIndexed { rang, ligne ->
                        LigneValeur("${rang + 1}. ${ligne.avatar} ${ligne.pseudo}", "${ligne.score} (${formatDate(ligne.date)})")
                    }
                }
            }
            item(content = s.separateurAvantClassementDefis)
            item(content = s.titreClassementDefis)
            items(variantes) { variante ->
                SectionDepliable(profilId, visitesEcranStore, variante.libelle, "classement_defi_${variante.type}_${variante.mode}") {
                    for (niveau in NiveauLettres.entries) {
                        val lignes by remember(variante, niveau) {
                            // Remembered on variant and level only, since these rankings are
                            // shared by all profiles.
                            defiRepository.classementDefi(variante.type, variante.mode, niveau.name)
                        }.collectAsState(initial = emptyList())
                        // A level with no entries shows neither a heading nor a dash here, unlike
                        // the personal view, which prints a dash for an empty level.
                        if (lignes.isNotEmpty()) Text(niveau.libelle(), style = MaterialTheme.typography.titleSmall)
                        lignes.forEachIndexed { rang, ligne ->
                            LigneValeur(
                                "${rang + 1}. ${ligne.avatar} ${ligne.pseudo}",
                                "${stringResource(variante.formatValeurRes, ligne.serie)} (${formatDate(ligne.date)})",
                            )
                        }
                    }
                }
            }
            item(content = s.separateurApresClassementDefis)
        }
        // Shown in both views, after the view-specific items.
        item { Button(onClick = onVoirTrophees, modifier = Modifier.fillMaxWidth(), content = s.boutonVoirTrophees) }
        item(content = s.separateurAvantExport)
        item {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedButton(
                    onClick = { lanceurExport.launch("statistiques-chiffreslettres.json") },
                    modifier = Modifier.weight(1f),
                    content = s.boutonExporter,
                )
                OutlinedButton(
                    onClick = { confirmerImport = true },
                    modifier = Modifier.weight(1f),
                    content = s.boutonImporter,
                )
            }
        }
        item(content = s.separateurAvantReinitialiser)
        item {
            // Likewise only raises the confirmation flag; no data is touched until the dialog is
            // confirmed.
            OutlinedButton(
                onClick = { confirmerReinitialisation = true },
                modifier = Modifier.fillMaxWidth(),
                content = s.boutonReinitialiser,
            )
        }
    }

    // The flag is cleared before the reset coroutine starts, so the dialog closes at once while
    // the reset runs in the background.
    if (confirmerReinitialisation) {
        AlertDialog(
            onDismissRequest = { confirmerReinitialisation = false },
            title = s.titreReinitialiser,
            confirmButton = {
                TextButton(
                    onClick = {
                        confirmerReinitialisation = false
                        scope.launch {
                            reinitialiserStatistiquesJoueur(
                                historiqueRepository, profilId, defiRepository, defiQuotidienRepository, tropheeRepository,
                            )
                        }
                    },
                    content = s.boutonConfirmerReinitialisation,
                )
            },
            dismissButton = { TextButton(onClick = { confirmerReinitialisation = false }, content = s.boutonAnnulerReinitialisation) },
        )
    }
    // Confirming clears the flag and then opens the picker limited to JSON documents.
    if (confirmerImport) {
        AlertDialog(
            onDismissRequest = { confirmerImport = false },
            title = s.titreImporter,
            text = s.messageImporter,
            confirmButton = {
                TextButton(
                    onClick = {
                        confirmerImport = false
                        lanceurImport.launch(arrayOf("application/json"))
                    },
                    content = s.boutonRemplacer,
                )
            },
            dismissButton = { TextButton(onClick = { confirmerImport = false }, content = s.boutonAnnulerImport) },
        )
    }
    // Shown for as long as a helper has left a message; both dismissal and OK clear it back to
    // null, which removes the dialog.
    messageErreurFichier.value?.let { message ->
        AlertDialog(
            onDismissRequest = { messageErreurFichier.value = null },
            title = s.titreOperationImpossible,
            text = { Text(message) },
            confirmButton = { TextButton(onClick = { messageErreurFichier.value = null }, content = s.boutonOk) },
        )
    }
}

/** Variantes de défi dont les records sont affichés, libellés résolus. */
@Composable
private fun variantesDefi(): List<VarianteDefi> {
    // The mode and type names are resolved once and combined into labels such as "type – mode".
    val lettres = stringResource(R.string.mode_lettres)
    val chiffres = stringResource(R.string.mode_chiffres)
    val serie = stringResource(R.string.defi_type_serie)
    val chrono = stringResource(R.string.defi_type_chrono)
    // Six variants. Series and timed challenges appear in both modes and share the rounds format,
    // while the most-words and points variants exist only in letters mode, each with its own value
    // format.
    return listOf(
        VarianteDefi(TypeDefi.SERIE, ModeJeu.LETTRES, "$serie – $lettres", R.string.statistiques_valeur_manches),
        VarianteDefi(TypeDefi.SERIE, ModeJeu.CHIFFRES, "$serie – $chiffres", R.string.statistiques_valeur_manches),
        VarianteDefi(TypeDefi.CHRONO, ModeJeu.LETTRES, "$chrono – $lettres", R.string.statistiques_valeur_manches),
        VarianteDefi(TypeDefi.CHRONO, ModeJeu.CHIFFRES, "$chrono – $chiffres", R.string.statistiques_valeur_manches),
        VarianteDefi(
            TypeDefi.MOTS_MAX, ModeJeu.LETTRES, stringResource(R.string.defi_type_mots_max), R.string.statistiques_valeur_mots,
        ),
        VarianteDefi(
            TypeDefi.OBJECTIFS_POINTS, ModeJeu.LETTRES, stringResource(R.string.defi_type_points),
            R.string.statistiques_valeur_objectifs,
        ),
    )
}

/** Bouton de la bascule mes stats / générales : plein quand [actif]. */
@Composable
private fun BoutonBascule(actif: Boolean, onClick: () -> Unit, contenu: @Composable RowScope.() -> Unit) {
    // The same click handler and content are used in both states; only the button style changes.
    if (actif) Button(onClick = onClick, content = contenu) else OutlinedButton(onClick = onClick, content = contenu)
}

/** Section dont l'état replié/déplié est mémorisé par profil sous [cle]. */
@Composable
private fun SectionDepliable(
    profilId: Long,
    visitesEcranStore: VisitesEcranStore,
    titre: String,
    cle: String,
    contenu: @Composable ColumnScope.() -> Unit,
) {
    val scope = rememberCoroutineScope()
    // The expanded state comes from the store for each profile and key, and it starts as collapsed
    // until the store emits.
    val deplie by remember(profilId, cle) { visitesEcranStore.sectionDepliee(profilId, cle) }
        .collectAsState(initial = false)
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { scope.launch { basculerSectionDepliee(visitesEcranStore, profilId, cle, deplie) } }
                .padding(vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(titre, modifier = Modifier.weight(1f), style = MaterialTheme.typography.titleMedium)
            // The arrow points up when the section is open and down when it is closed.
            Icon(if (deplie) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown, contentDescription = null)
        }
        // The content is composed only while the section is expanded, so the flows collected
        // inside the section are not collected while it is collapsed.
        if (deplie) PanneauResultat(contenu = contenu)
    }
}

/** Un libellé et sa valeur ; « – » quand [valeur] est null. */
@Composable
private fun LigneValeur(libelle: String, valeur: String?) {
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(libelle, modifier = Modifier.weight(1f), style = MaterialTheme.typography.bodyMedium)
        // The dash stands in for a missing value, so rows keep their layout when no record exists.
        Text(valeur ?: "–", style = MaterialTheme.typography.bodyMedium)
    }
}
