package fr.dravenex.chiffreslettres.ui.trophees

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import fr.dravenex.chiffreslettres.R
import fr.dravenex.chiffreslettres.data.ArgRes
import fr.dravenex.chiffreslettres.data.CatalogueTrophees
import fr.dravenex.chiffreslettres.data.CategorieTrophee
import fr.dravenex.chiffreslettres.data.NiveauVisibilite
import fr.dravenex.chiffreslettres.data.Palier
import fr.dravenex.chiffreslettres.data.Trophee
import fr.dravenex.chiffreslettres.data.TropheeStats
import fr.dravenex.chiffreslettres.data.UniteProgression
import fr.dravenex.chiffreslettres.data.libelleCourtRes
import fr.dravenex.chiffreslettres.data.libelleJoueurRes
import fr.dravenex.chiffreslettres.ui.statistiques.formatDate
import fr.dravenex.chiffreslettres.ui.theme.ivory
import fr.dravenex.chiffreslettres.ui.theme.panelDeep
import fr.dravenex.chiffreslettres.ui.theme.textMuted
import fr.dravenex.chiffreslettres.ui.theme.couleurPalier
import fr.dravenex.chiffreslettres.ui.theme.palierEasterEgg
import fr.dravenex.chiffreslettres.ui.theme.EnTeteEcran

/** Chaîne formatée d'un trophée ; les arguments [ArgRes] sont d'abord résolus en texte. */
@Composable
fun texteTrophee(@StringRes res: Int, args: List<Any>): String =
    stringResource(res, *args.map { if (it is ArgRes) stringResource(it.res) else it }.toTypedArray())

/**
 * Titre à afficher pour un trophée. Un trophée `INVISIBLE` non encore obtenu reste
 * masqué : son titre est remplacé par le placeholder commun. Sinon (visible, ou déjà
 * obtenu), on affiche son vrai titre localisé.
 */
@Composable
fun titreAffiche(trophee: Trophee, debloque: Boolean): String =
    if (!debloque && trophee.niveauVisibilite == NiveauVisibilite.INVISIBLE) {
        // A hidden trophy shows the shared placeholder title until it is earned.
        stringResource(R.string.trophee_titre_cache)
    } else {
        texteTrophee(trophee.titreRes, trophee.titreArgs)
    }

@Composable
private fun texteProgression(valeur: Int, objectif: Int, unite: UniteProgression): String =
    when (unite) {
        UniteProgression.NOMBRE -> stringResource(R.string.trophees_progression, valeur, objectif)
        // Durations are in seconds, split as hours, minutes, seconds: 3725 gives 1, 2, 5. The
        // objective is given in whole hours only, so 5400 shows as 1.
        UniteProgression.DUREE -> stringResource(
            R.string.trophees_progression_duree,
            valeur / 3600,
            (valeur % 3600) / 60,
            valeur % 60,
            objectif / 3600,
        )
    }

/**
 * Tableau de progression des trophées. [tropheesDebloques] = null : déblocages inconnus,
 * toutes les tuiles sont grisées et ni le compteur ni l'option "masquer les obtenus" ne
 * s'affichent.
 */
@Composable
fun TropheesScreen(
    titre: String,
    tropheesDebloques: Map<String, Long>?,
    onRetour: (() -> Unit)? = null,
    /** Sert à afficher la progression des trophées non obtenus. */
    stats: TropheeStats? = null,
    /** Si non null, rend le statut joueur cliquable. */
    onVoirStatutJoueur: (() -> Unit)? = null,
) {
    var selectedTrophee by remember { mutableStateOf<Trophee?>(null) }
    // Option locale à ce tableau, non persistée : masquer les trophées déjà gagnés.
    var masquerObtenus by remember { mutableStateOf(false) }
    // Filtre non persistant par palier.
    var filtrePalier by remember { mutableStateOf<Palier?>(null) }

    // Tout défile dans une seule colonne, l'en-tête restant collé en haut.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(24.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp),
    ) {
        // The background is needed so that rows scrolling under the sticky header do not show
        // through it.
        stickyHeader {
            Column(modifier = Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.background)) {
                EnTeteEcran(titre, onRetour)
                // Filtre par palier (tous, puis chaque palier) en bandeau à défilement
                // horizontal sous le titre.
                LazyRow(
                    contentPadding = PaddingValues(vertical = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    item {
                        FilterChip(
                            selected = filtrePalier == null,
                            onClick = { filtrePalier = null },
                            label = { Text(stringResource(R.string.trophees_filtre_tous)) },
                        )
                    }
                    items(Palier.entries) { p ->
                        FilterChip(
                            selected = filtrePalier == p,
                            onClick = { filtrePalier = if (filtrePalier == p) null else p },
                            label = { Text(stringResource(p.libelleCourtRes)) },
                        )
                    }
                }
                // Option : masquer les trophées déjà gagnés. Ne vaut qu'avec des
                // déblocages connus.
                if (tropheesDebloques != null) {
                    Text(
                        text = stringResource(
                            if (masquerObtenus) R.string.trophees_afficher_obtenus
                            else R.string.trophees_masquer_obtenus
                        ),
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { masquerObtenus = !masquerObtenus },
                        color = textMuted,
                        textAlign = TextAlign.End,
                        style = MaterialTheme.typography.labelMedium,
                    )
                }
            }
        }
        // En-tête joueur : compteur de trophées et statut joueur (cliquable seulement si
        // [onVoirStatutJoueur] est fourni).
        if (tropheesDebloques != null) {
            item {
                Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    // The numerator counts the keys of the unlocks map, and the total is the whole
                    // catalogue, whatever filters are active.
                    Text(
                        stringResource(
                            R.string.trophees_debloques_compteur,
                            tropheesDebloques.size,
                            CatalogueTrophees.TOUS.size,
                        ),
                        style = MaterialTheme.typography.titleMedium,
                    )
                    // Statut = rang du joueur selon ses trophées débloqués, coloré selon
                    // son palier ; grisé si aucun rang.
                    val rang = CatalogueTrophees.rangJoueur(tropheesDebloques.keys)
                    Text(
                        text = if (rang != null) stringResource(rang.libelleJoueurRes)
                        else stringResource(R.string.statut_joueur_titre),
                        modifier = if (onVoirStatutJoueur != null) Modifier.clickable(onClick = onVoirStatutJoueur)
                        else Modifier,
                        color = if (rang != null) couleurPalier(rang) else textMuted,
                        style = MaterialTheme.typography.titleSmall,
                    )
                }
            }
        }

        // Bloc = un grand titre ouvrant plusieurs groupes thématiques (titres plus petits
        // dessous), puis son éventuel méta-trophée.
        val sectionPartie = CatalogueTrophees.TOUS.first { it.id == "section_partie_complete" }
        val sectionDefi = CatalogueTrophees.TOUS.first { it.id == "section_defi_complete" }
        val blocs = listOf(
            GrandBloc(
                R.string.trophees_section_parties_duels,
                CategorieTrophee.entries.filter { it in CatalogueTrophees.CATEGORIES_SECTION_PARTIE },
                sectionPartie,
            ),
            GrandBloc(
                R.string.trophees_section_defis,
                CategorieTrophee.entries.filter { it in CatalogueTrophees.CATEGORIES_SECTION_DEFI },
                sectionDefi,
            ),
            GrandBloc(
                // Le titre du bloc vient directement de l'enum.
                CategorieTrophee.TROPHEES_SPECIAUX.titreRes,
                // entries (ordre de déclaration de l'enum) — filtré, jamais réordonné.
                CategorieTrophee.entries.filter {
                    // Third block takes every category not used by the first two, except
                    // TROPHEES_SPECIAUX itself, whose title is only borrowed for the block
                    // heading.
                    it !in CatalogueTrophees.CATEGORIES_SECTION_PARTIE &&
                        it !in CatalogueTrophees.CATEGORIES_SECTION_DEFI &&
                        it != CategorieTrophee.TROPHEES_SPECIAUX
                },
                meta = null,
            ),
        )
        // Filtres appliqués à chaque catégorie et au méta-trophée du bloc :
        // – "déjà gagnés" : ne garder que les trophées en attente ;
        // – palier : seuls les trophées de ce niveau.
        // Un bloc sans catégorie ni méta à afficher disparaît.
        val blocsAffiches = blocs.mapNotNull { bloc ->
            val categoriesAffichees = bloc.categories.mapNotNull { categorie ->
                val tuiles = tropheesAffiches(tropheesDebloques, masquerObtenus, filtrePalier, categorie)
                // Empty categories are dropped here so that their small title does not show on its
                // own.
                if (tuiles.isEmpty()) null else categorie to tuiles
            }
            val metaAffiche = bloc.meta?.takeIf {
                (!masquerObtenus || tropheesDebloques == null || !tropheesDebloques.containsKey(it.id)) &&
                    (filtrePalier == null || it.palier == filtrePalier)
            }
            // A block with no category left and no meta is removed entirely, so its big title and
            // separator are not shown either.
            if (categoriesAffichees.isEmpty() && metaAffiche == null) null
            else BlocAffiche(bloc.titreRes, categoriesAffichees, metaAffiche)
        }
        // The index is only used to skip the divider after the last block that is displayed.
        blocsAffiches.forEachIndexed { index, (titreRes, categoriesAffichees, meta) ->
            // Grand titre du bloc.
            item {
                Text(
                    stringResource(titreRes),
                    color = ivory,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.headlineLarge,
                )
            }
            // Groupes thématiques : titre plus petit, puis les tuiles de la catégorie.
            categoriesAffichees.forEach { (categorie, trophees) ->
                item {
                    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                        Text(stringResource(categorie.titreRes), style = MaterialTheme.typography.titleSmall)
                        // Tuiles dans l'ordre du catalogue ; un sous-titre s'affiche
                        // au-dessus de la première tuile de chaque sous-groupe.
                        Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                            // Reset for each category: a subtitle is shown only when it differs
                            // from the previous tile's, so tiles of one subgroup must stay
                            // adjacent in catalogue order.
                            var dernierSousTitreRes: Int? = null
                            trophees.forEach { trophee ->
                                trophee.sousTitreRes?.let { sousTitreRes ->
                                    if (sousTitreRes != dernierSousTitreRes) {
                                        Text(
                                            stringResource(sousTitreRes),
                                            color = textMuted,
                                            style = MaterialTheme.typography.labelLarge,
                                        )
                                        // A tile without a subtitle leaves this value unchanged,
                                        // so a later tile with the same subtitle does not repeat
                                        // it.
                                        dernierSousTitreRes = sousTitreRes
                                    }
                                }
                                // With unlocks unknown (null), every tile is treated as locked and
                                // greyed out.
                                val debloque = tropheesDebloques?.containsKey(trophee.id) == true
                                TuileTrophee(trophee, debloque) { selectedTrophee = trophee }
                            }
                        }
                    }
                }
            }
            // Méta-trophée du bloc, en fin de bloc.
            if (meta != null) item {
                val debloque = tropheesDebloques?.containsKey(meta.id) == true
                TuileTrophee(meta, debloque) { selectedTrophee = meta }
            }
            // Séparateur entre les blocs, pas après le dernier.
            if (index != blocsAffiches.lastIndex) {
                item { HorizontalDivider(modifier = Modifier.padding(vertical = 4.dp)) }
            }
        }
    }

    // The dialog is drawn outside the LazyColumn and stays open until it is dismissed or closed.
    selectedTrophee?.let { trophee ->
        val dateDeblocage = tropheesDebloques?.get(trophee.id)
        val objectif = trophee.objectif
        val prog = trophee.progression
        val descriptionAvantDeblocageRes = trophee.descriptionAvantDeblocageRes
        // A teaser description replaces the real one only while the trophy is not yet earned, is
        // not VISIBLE, and actually has a teaser; otherwise the real description shows even for a
        // hidden trophy.
        val cache = dateDeblocage == null &&
            trophee.niveauVisibilite != NiveauVisibilite.VISIBLE &&
            descriptionAvantDeblocageRes != null
        AlertDialog(
            onDismissRequest = { selectedTrophee = null },
            confirmButton = {
                TextButton(onClick = { selectedTrophee = null }) {
                    Text(stringResource(R.string.core_fermer))
                }
            },
            title = { Text(titreAffiche(trophee, debloque = dateDeblocage != null)) },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Trophies without a tier show no tier label in the dialog.
                    trophee.palier?.let {
                        Text(
                            stringResource(it.libelleCourtRes),
                            color = couleurPalier(it),
                            style = MaterialTheme.typography.labelLarge,
                        )
                    }
                    if (cache) {
                        // Safe to force here: cache is only true when descriptionAvantDeblocageRes
                        // was non-null, and the value is read once into a local so it cannot
                        // change between the check and this call.
                        Text(stringResource(descriptionAvantDeblocageRes!!))
                    } else {
                        Text(texteTrophee(trophee.descriptionRes, trophee.descriptionArgs))
                    }
                    // Progress only makes sense before unlocking and needs an objective, a
                    // progression function and stats; if any is missing, the line is skipped.
                    if (dateDeblocage == null && objectif != null && prog != null && stats != null) {
                        // The statistic is capped at the objective, so a player past the threshold
                        // still reads e.g. "10 / 10" rather than "14 / 10".
                        val valeur = prog(stats).coerceAtMost(objectif)
                        Text(
                            text = texteProgression(valeur, objectif, trophee.uniteProgression),
                            color = textMuted,
                            style = MaterialTheme.typography.labelLarge,
                        )
                    }
                    // Le statut d'obtention n'a de sens qu'avec des déblocages connus.
                    if (tropheesDebloques != null) {
                        Text(
                            text = if (dateDeblocage != null) {
                                stringResource(R.string.trophees_obtenu_le, formatDate(dateDeblocage))
                            } else {
                                stringResource(R.string.trophees_pas_encore_obtenu)
                            },
                            style = MaterialTheme.typography.labelLarge,
                        )
                    }
                }
            },
        )
    }
}

/**
 * Trophées d'une catégorie à afficher selon l'option "déjà gagnés" (masque ceux du
 * joueur) et le filtre de palier.
 */
private fun tropheesAffiches(
    tropheesDebloques: Map<String, Long>?,
    masquerObtenus: Boolean,
    filtrePalier: Palier?,
    categorie: CategorieTrophee,
): List<Trophee> {
    val base = CatalogueTrophees.TOUS.filter { it.categorie == categorie }
        .let { if (masquerObtenus && tropheesDebloques != null) it.filter { t -> t.id !in tropheesDebloques } else it }
    // Trophies without a tier never match a tier filter, so they only appear under "all".
    return filtrePalier?.let { base.filter { t -> t.palier == it } } ?: base
}

/** Tuile : miniature colorée selon le palier (décorative), titre (placeholder si caché),
 * et grisage complet — miniature et titre — si pas encore débloqué. */
@Composable
private fun TuileTrophee(trophee: Trophee, debloque: Boolean, onClick: () -> Unit) {
    // Trophées sans palier : couleur easter egg.
    val couleurMiniature = trophee.palier?.let { couleurPalier(it) } ?: palierEasterEgg
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .graphicsLayer(alpha = if (debloque) 1f else .3f)
            .clip(RoundedCornerShape(8.dp))
            .background(panelDeep)
            .border(1.dp, ivory.copy(alpha = .12f), RoundedCornerShape(8.dp))
            .clickable(onClick = onClick)
            .padding(12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(36.dp)
                .clip(CircleShape)
                .background(couleurMiniature.copy(alpha = .35f))
                .border(2.dp, couleurMiniature, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            // Icône émoji propre au trophée (décorative).
            Text(
                text = CatalogueTrophees.iconeTrophee(trophee.id),
                fontSize = 18.sp,
            )
        }
        Text(
            text = titreAffiche(trophee, debloque),
            color = if (debloque) ivory else textMuted,
            textAlign = TextAlign.Start,
            fontSize = 13.sp,
        )
    }
}

/** Grand bloc : un grand titre ouvre les groupes thématiques de ses catégories, et une
 * éventuelle meta est jointe à la toute fin. */
private data class GrandBloc(
    @StringRes val titreRes: Int,
    val categories: List<CategorieTrophee>,
    val meta: Trophee?,
)

/** Un bloc affiché : titre + ses catégories filtrées + sa meta éventuelle. */
private data class BlocAffiche(
    @StringRes val titreRes: Int,
    val categories: List<Pair<CategorieTrophee, List<Trophee>>>,
    val meta: Trophee?,
)
