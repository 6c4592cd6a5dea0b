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

/**
 * Each slot content lives in a val of an object, so every recomposition gets the same lambda
 * instance and Compose can skip slots whose inputs did not change.
 */
internal object `ComposableSingletons$StatistiquesScreenKt` {
  /**
   * RowScope receivers match the content slot of Material3 buttons, which lay out their content in
   * a Row.
   */
  internal val `lambda$_47955350`: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.statistiques_bouton_mes_stats))
  }

  internal val `lambda$_433974573`: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.statistiques_bouton_generales))
  }

  /**
   * LazyItemScope receivers match the content of LazyListScope.item, so these vals are passed as
   * whole list items.
   */
  internal val `lambda$311201081`: @Composable LazyItemScope.() -> Unit = {
    HorizontalDivider()
  }

  internal val `lambda$440807784`: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.statistiques_bouton_voir_trophees))
  }

  internal val `lambda$1121720695`: @Composable LazyItemScope.() -> Unit = {
    HorizontalDivider()
  }

  internal val `lambda$_1532716048`: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.statistiques_bouton_exporter))
  }

  internal val `lambda$1164965401`: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.statistiques_bouton_importer))
  }

  internal val `lambda$_125686408`: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.statistiques_bouton_reinitialiser))
  }

  /**
   * Holds the same text key as other entries but stays a separate instance with its own slot.
   */
  internal val `lambda$803024975`: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.action_reinitialiser))
  }

  internal val `lambda$1019065297`: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.action_annuler))
  }

  /**
   * With no receiver, this fits dialog title and text slots rather than button content.
   */
  internal val `lambda$912541974`: @Composable () -> Unit = {
    Text(stringResource(R.string.statistiques_bouton_reinitialiser))
  }

  internal val `lambda$475554090`: @Composable () -> Unit = {
    Text(stringResource(R.string.statistiques_bouton_importer))
  }

  internal val `lambda$578031083`: @Composable () -> Unit = {
    Text(stringResource(R.string.statistiques_importer_message))
  }

  internal val `lambda$340253539`: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.action_remplacer))
  }

  internal val `lambda$545207525`: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.action_annuler))
  }

  internal val `lambda$_1017355680`: @Composable () -> Unit = {
    Text(stringResource(R.string.statistiques_operation_impossible))
  }

  internal val `lambda$_112368697`: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.action_ok))
  }

  /**
   * Section headings add bold weight on top of headlineLarge. The ranking sub-headings below keep
   * titleMedium's own weight.
   */
  internal val `lambda$1433155567`: @Composable LazyItemScope.() -> Unit = {
    Text(
      text = stringResource(R.string.statistiques_mes_meilleurs_scores),
      fontWeight = FontWeight.Bold,
      style = MaterialTheme.typography.headlineLarge)
  }

  internal val `lambda$919621172`: @Composable LazyItemScope.() -> Unit = {
    HorizontalDivider()
  }

  internal val `lambda$_829064652`: @Composable LazyItemScope.() -> Unit = {
    HorizontalDivider()
  }

  internal val `lambda$_1216899107`: @Composable LazyItemScope.() -> Unit = {
    Text(
      text = stringResource(R.string.statistiques_mes_defis),
      fontWeight = FontWeight.Bold,
      style = MaterialTheme.typography.headlineLarge)
  }

  /**
   * Same content as the divider above, kept under its own name so each list position has its own
   * instance.
   */
  internal val `lambda$919621172$0`: @Composable LazyItemScope.() -> Unit = {
    HorizontalDivider()
  }

  internal val `lambda$291042009`: @Composable LazyItemScope.() -> Unit = {
    Text(
      text = stringResource(R.string.statistiques_classement_par_niveau),
      style = MaterialTheme.typography.titleMedium)
  }

  internal val `lambda$_1853004157`: @Composable LazyItemScope.() -> Unit = {
    HorizontalDivider()
  }

  internal val `lambda$_1301321228`: @Composable LazyItemScope.() -> Unit = {
    HorizontalDivider()
  }

  internal val `lambda$1987952939`: @Composable LazyItemScope.() -> Unit = {
    Text(
      text = stringResource(R.string.statistiques_classement_defis),
      style = MaterialTheme.typography.titleMedium)
  }

  /**
   * Same content as the divider above, kept under its own name so each list position has its own
   * instance.
   */
  internal val `lambda$_1853004157$0`: @Composable LazyItemScope.() -> Unit = {
    HorizontalDivider()
  }
}
