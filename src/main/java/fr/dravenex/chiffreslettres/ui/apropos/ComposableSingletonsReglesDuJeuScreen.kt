/*
 * Builds the body of each rules section as a composable lambda with a ColumnScope receiver. Each
 * lambda is stored once in an object, so every use gets the same instance. When composed, each
 * lambda resolves its string resources and lays out paragraphs as bodyMedium Text. It passes
 * bullet strings to ListeAPuces and subheading strings to SousTitreRegle. Several sections read
 * the same resource ids, so editing one string changes every section that reads it.
 */
package fr.dravenex.chiffreslettres.ui.apropos

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import fr.dravenex.chiffreslettres.R

/**
 * Contenus partagés des sections de règles de [ReglesDuJeuScreen],
 * passés à `SectionRegle`.
 */
internal object ComposableSingletonsReglesDuJeuScreen {
    /**
     * Four intro paragraphs in a fixed order, with no subheading and no list. A new paragraph
     * needs its own Text with the same bodyMedium style to match the others.
     */
    internal val sectionPrincipe: @Composable
    (ColumnScope.() -> Unit) = {
        Text(text = stringResource(R.string.regles_intro_texte_1), style = MaterialTheme.typography.bodyMedium)
        Text(text = stringResource(R.string.regles_intro_texte_2), style = MaterialTheme.typography.bodyMedium)
        Text(text = stringResource(R.string.regles_intro_texte_3), style = MaterialTheme.typography.bodyMedium)
        Text(text = stringResource(R.string.regles_intro_texte_4), style = MaterialTheme.typography.bodyMedium)
    }
    /**
     * Has two scoring bullets, each taken from a single combined string id rather than one id per
     * name as in the defi sections. The comptage title id is also used by sectionLettres.
     */
    internal val sectionChiffres: @Composable
    (ColumnScope.() -> Unit) = {
        Text(text = stringResource(R.string.regles_mode_chiffres_texte), style = MaterialTheme.typography.bodyMedium)
        SousTitreRegle(stringResource(R.string.regles_comptage_points_titre))
        ListeAPuces(
            arrayOf(
                stringResource(R.string.regles_chiffres_points_emile_nestor),
                stringResource(R.string.regles_chiffres_points_monique_mathieu)
            )
        )
    }
    /**
     * Repeats sectionChiffres' layout, then adds a second subheading and paragraph after the list,
     * so the scoring block always comes first.
     */
    internal val sectionLettres: @Composable
    (ColumnScope.() -> Unit) = {
        Text(text = stringResource(R.string.regles_mode_lettres_texte), style = MaterialTheme.typography.bodyMedium)
        SousTitreRegle(stringResource(R.string.regles_comptage_points_titre))
        ListeAPuces(
            arrayOf(
                stringResource(R.string.regles_lettres_points_emile_nestor),
                stringResource(R.string.regles_lettres_points_monique_mathieu)
            )
        )
        SousTitreRegle(stringResource(R.string.regles_mots_acceptes_titre))
        Text(text = stringResource(R.string.regles_mots_acceptes_texte), style = MaterialTheme.typography.bodyMedium)
    }
    /**
     * A single paragraph. The Text call is split over several lines but is styled like every other
     * paragraph.
     */
    internal val sectionEntrainement: @Composable
    (ColumnScope.() -> Unit) = {
        Text(
            text = stringResource(R.string.regles_mode_entrainement_texte),
            style = MaterialTheme.typography.bodyMedium
        )
    }
    /**
     * An intro followed by five bullets. The array order emile, odile, nestor, monique, mathieu is
     * the order passed to ListeAPuces, and the defi sections repeat the same order.
     */
    internal val sectionPartieSolo: @Composable
    (ColumnScope.() -> Unit) = {
        Text(text = stringResource(R.string.regles_partie_solo_intro), style = MaterialTheme.typography.bodyMedium)
        ListeAPuces(
            arrayOf(
                stringResource(R.string.regles_partie_solo_emile),
                stringResource(R.string.regles_partie_solo_odile),
                stringResource(R.string.regles_partie_solo_nestor),
                stringResource(R.string.regles_partie_solo_monique),
                stringResource(R.string.regles_partie_solo_mathieu)
            )
        )
    }
    /**
     * An intro, two mode bullets, then the reseau paragraph, so the list sits between the two Text
     * calls.
     */
    internal val sectionPartieDuo: @Composable
    (ColumnScope.() -> Unit) = {
        Text(text = stringResource(R.string.regles_partie_duo_intro), style = MaterialTheme.typography.bodyMedium)
        ListeAPuces(
            arrayOf(
                stringResource(R.string.regles_partie_duo_mode_duo),
                stringResource(R.string.regles_partie_duo_mode_confrontation)
            )
        )
        Text(text = stringResource(R.string.regles_partie_duo_reseau), style = MaterialTheme.typography.bodyMedium)
    }
    /**
     * Lists the shared regles_seuil_* strings, which sectionDefiChrono, sectionDefiMotsMax and
     * sectionDefiSansFaute also read, then closes with the defi_serie_chiffres_note paragraph.
     */
    internal val sectionDefiSerie: @Composable
    (ColumnScope.() -> Unit) = {
        Text(text = stringResource(R.string.regles_defi_serie_intro), style = MaterialTheme.typography.bodyMedium)
        ListeAPuces(
            arrayOf(
                stringResource(R.string.regles_seuil_emile),
                stringResource(R.string.regles_seuil_odile),
                stringResource(R.string.regles_seuil_nestor),
                stringResource(R.string.regles_seuil_monique),
                stringResource(R.string.regles_seuil_mathieu)
            )
        )
        Text(text = stringResource(R.string.regles_defi_serie_chiffres_note), style = MaterialTheme.typography.bodyMedium)
    }
    /**
     * The only section with two bullet lists. It has five children in order: intro, per-name
     * budget list, seuil intro, the shared seuil list, then the detail paragraph.
     */
    internal val sectionDefiChrono: @Composable
    (ColumnScope.() -> Unit) = {
        Text(text = stringResource(R.string.regles_defi_chrono_intro), style = MaterialTheme.typography.bodyMedium)
        ListeAPuces(
            arrayOf(
                stringResource(R.string.regles_defi_chrono_budget_emile),
                stringResource(R.string.regles_defi_chrono_budget_odile),
                stringResource(R.string.regles_defi_chrono_budget_nestor),
                stringResource(R.string.regles_defi_chrono_budget_monique),
                stringResource(R.string.regles_defi_chrono_budget_mathieu)
            )
        )
        Text(text = stringResource(R.string.regles_defi_chrono_seuil_intro), style = MaterialTheme.typography.bodyMedium)
        ListeAPuces(
            arrayOf(
                stringResource(R.string.regles_seuil_emile),
                stringResource(R.string.regles_seuil_odile),
                stringResource(R.string.regles_seuil_nestor),
                stringResource(R.string.regles_seuil_monique),
                stringResource(R.string.regles_seuil_mathieu)
            )
        )
        Text(text = stringResource(R.string.regles_defi_chrono_detail), style = MaterialTheme.typography.bodyMedium)
    }
    /**
     * Follows the same pattern as sectionDefiSansFaute (intro, shared seuil list, detail
     * paragraph) and differs only in its intro and detail ids.
     */
    internal val sectionDefiMotsMax: @Composable
    (ColumnScope.() -> Unit) = {
        Text(text = stringResource(R.string.regles_defi_mots_intro), style = MaterialTheme.typography.bodyMedium)
        ListeAPuces(
            arrayOf(
                stringResource(R.string.regles_seuil_emile),
                stringResource(R.string.regles_seuil_odile),
                stringResource(R.string.regles_seuil_nestor),
                stringResource(R.string.regles_seuil_monique),
                stringResource(R.string.regles_seuil_mathieu)
            )
        )
        Text(text = stringResource(R.string.regles_defi_mots_detail), style = MaterialTheme.typography.bodyMedium)
    }
    /**
     * Keeps the intro, list and detail pattern, but its five bullets come from its own objectifs
     * ids rather than the shared seuil strings.
     */
    internal val sectionDefiPoints: @Composable
    (ColumnScope.() -> Unit) = {
        Text(text = stringResource(R.string.regles_defi_points_intro), style = MaterialTheme.typography.bodyMedium)
        ListeAPuces(
            arrayOf(
                stringResource(R.string.regles_defi_points_objectifs_emile),
                stringResource(R.string.regles_defi_points_objectifs_odile),
                stringResource(R.string.regles_defi_points_objectifs_nestor),
                stringResource(R.string.regles_defi_points_objectifs_monique),
                stringResource(R.string.regles_defi_points_objectifs_mathieu)
            )
        )
        Text(text = stringResource(R.string.regles_defi_points_detail), style = MaterialTheme.typography.bodyMedium)
    }
    /**
     * Places the shared seuil list between intro and detail. Its Text calls use named arguments
     * split over lines, with the same bodyMedium style as elsewhere.
     */
    internal val sectionDefiSansFaute: @Composable
    (ColumnScope.() -> Unit) = {
        Text(
            text = stringResource(R.string.regles_defi_sans_faute_intro),
            style = MaterialTheme.typography.bodyMedium
        )
        ListeAPuces(
            arrayOf(
                stringResource(R.string.regles_seuil_emile),
                stringResource(R.string.regles_seuil_odile),
                stringResource(R.string.regles_seuil_nestor),
                stringResource(R.string.regles_seuil_monique),
                stringResource(R.string.regles_seuil_mathieu)
            )
        )
        Text(
            text = stringResource(R.string.regles_defi_sans_faute_detail),
            style = MaterialTheme.typography.bodyMedium
        )
    }
    /**
     * Two paragraphs and no list, so this section does not depend on the shared seuil strings.
     */
    internal val sectionDefiQuotidien: @Composable
    (ColumnScope.() -> Unit) = {
        Text(
            text = stringResource(R.string.regles_defi_quotidien_texte1),
            style = MaterialTheme.typography.bodyMedium
        )
        Text(
            text = stringResource(R.string.regles_defi_quotidien_texte2),
            style = MaterialTheme.typography.bodyMedium
        )
    }
    /**
     * An intro plus three bullets, one more than sectionPartieDuo, whose duo and confrontation
     * entries it mirrors with its own ids.
     */
    internal val sectionDuelMots: @Composable
    (ColumnScope.() -> Unit) = {
        Text(text = stringResource(R.string.regles_duel_mots_intro), style = MaterialTheme.typography.bodyMedium)
        ListeAPuces(
            arrayOf(
                stringResource(R.string.regles_duel_mots_mode_duo),
                stringResource(R.string.regles_duel_mots_mode_confrontation),
                stringResource(R.string.regles_duel_mots_mode_points)
            )
        )
    }
}
