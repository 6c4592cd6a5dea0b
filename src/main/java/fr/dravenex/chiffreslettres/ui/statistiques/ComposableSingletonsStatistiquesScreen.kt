/*
 * Holds the fixed pieces of the statistics screen as composable lambdas: button labels, dialog
 * titles and messages, section headings and dividers. Each one is a val in an object, so it is
 * built once and the same instance is handed to every caller instead of a new lambda being made on
 * each recomposition. The receiver type decides where a piece fits. RowScope ones go in button
 * content, LazyItemScope ones in lazy list items, and plain ones in slots such as dialog titles.
 */
package fr.dravenex.chiffreslettres.ui.statistiques

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight

import fr.dravenex.chiffreslettres.R

internal object ComposableSingletonsStatistiquesScreen {
  /**
   * The RowScope receiver matches the content slot of Material3 buttons. stringResource reads the
   * text during composition, so the label follows the current configuration.
   */
  internal val boutonMesStats: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.statistiques_bouton_mes_stats))
  }

  internal val boutonStatsGenerales: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.statistiques_bouton_generales))
  }

  /**
   * Every separator here draws the same HorizontalDivider. Each placement still has its own val,
   * so one can be changed without touching the others.
   */
  internal val separateurBascule: @Composable LazyItemScope.() -> Unit = {
    HorizontalDivider()
  }

  internal val boutonVoirTrophees: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.statistiques_bouton_voir_trophees))
  }

  internal val separateurAvantExport: @Composable LazyItemScope.() -> Unit = {
    HorizontalDivider()
  }

  internal val boutonExporter: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.statistiques_bouton_exporter))
  }

  internal val boutonImporter: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.statistiques_bouton_importer))
  }

  internal val boutonReinitialiser: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.statistiques_bouton_reinitialiser))
  }

  /**
   * The confirm and cancel labels use the generic action strings rather than the screen-specific
   * ones.
   */
  internal val boutonConfirmerReinitialisation: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.action_reinitialiser))
  }

  internal val boutonAnnulerReinitialisation: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.action_annuler))
  }

  /**
   * Shows the same text as boutonReinitialiser but takes no receiver. That lets it fill a plain ()
   * -> Unit slot, where the RowScope version cannot be passed.
   */
  internal val titreReinitialiser: @Composable () -> Unit = {
    Text(stringResource(R.string.statistiques_bouton_reinitialiser))
  }

  internal val titreImporter: @Composable () -> Unit = {
    Text(stringResource(R.string.statistiques_bouton_importer))
  }

  internal val messageImporter: @Composable () -> Unit = {
    Text(stringResource(R.string.statistiques_importer_message))
  }

  internal val boutonRemplacer: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.action_remplacer))
  }

  /**
   * Same text as boutonAnnulerReinitialisation. It is kept separate so the import dialog can be
   * changed on its own.
   */
  internal val boutonAnnulerImport: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.action_annuler))
  }

  internal val titreOperationImpossible: @Composable () -> Unit = {
    Text(stringResource(R.string.statistiques_operation_impossible))
  }

  internal val boutonOk: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.action_ok))
  }

  /**
   * Bold headlineLarge marks top-level sections. titreMesDefis uses the same style.
   */
  internal val titreMesMeilleursScores: @Composable LazyItemScope.() -> Unit = {
    Text(
      text = stringResource(R.string.statistiques_mes_meilleurs_scores),
      fontWeight = FontWeight.Bold,
      style = MaterialTheme.typography.headlineLarge)
  }

  internal val separateurAvantMesDefis: @Composable LazyItemScope.() -> Unit = {
    HorizontalDivider()
  }

  internal val separateurAvantReinitialiser: @Composable LazyItemScope.() -> Unit = {
    HorizontalDivider()
  }

  internal val titreMesDefis: @Composable LazyItemScope.() -> Unit = {
    Text(
      text = stringResource(R.string.statistiques_mes_defis),
      fontWeight = FontWeight.Bold,
      style = MaterialTheme.typography.headlineLarge)
  }

  internal val separateurApresMesDefis: @Composable LazyItemScope.() -> Unit = {
    HorizontalDivider()
  }

  /**
   * Sub-headings use titleMedium with no weight override, so they rank below the bold section
   * titles.
   */
  internal val titreClassementParNiveau: @Composable LazyItemScope.() -> Unit = {
    Text(
      text = stringResource(R.string.statistiques_classement_par_niveau),
      style = MaterialTheme.typography.titleMedium)
  }

  internal val separateurAvantClassementDefis: @Composable LazyItemScope.() -> Unit = {
    HorizontalDivider()
  }

  internal val separateurEnTete: @Composable LazyItemScope.() -> Unit = {
    HorizontalDivider()
  }

  internal val titreClassementDefis: @Composable LazyItemScope.() -> Unit = {
    Text(
      text = stringResource(R.string.statistiques_classement_defis),
      style = MaterialTheme.typography.titleMedium)
  }

  /**
   * Closes the challenge ranking section. It is distinct from separateurAvantClassementDefis,
   * which opens it.
   */
  internal val separateurApresClassementDefis: @Composable LazyItemScope.() -> Unit = {
    HorizontalDivider()
  }
}
