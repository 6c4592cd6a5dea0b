package fr.dravenex.chiffreslettres.ui.navigation

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import fr.dravenex.chiffreslettres.R
import fr.dravenex.chiffreslettres.ui.apropos.ReglesModeDefiChrono
import fr.dravenex.chiffreslettres.ui.apropos.ReglesModeDefiMots
import fr.dravenex.chiffreslettres.ui.apropos.ReglesModeDefiPoints
import fr.dravenex.chiffreslettres.ui.apropos.ReglesModeDefiSerie
import fr.dravenex.chiffreslettres.ui.apropos.ReglesModeDuelMots
import fr.dravenex.chiffreslettres.ui.apropos.ReglesModePartieDuo

// Shared button labels, dialog texts and rule panels used by the navigation host.
object `ComposableSingletons$AppNavHostKt` {
  /**
   * Typed with a RowScope receiver so it fits row-scoped slots such as a Material3 button's
   * content. The other RowScope properties here follow the same rule.
   */
  internal val `lambda$-1083897817` : @Composable() (RowScope.() -> Unit)

  internal val `lambda$-1040799405` : @Composable() (RowScope.() -> Unit)

  internal val `lambda$-299851005` : @Composable() (RowScope.() -> Unit)

  internal val `lambda$366695813` : @Composable() (RowScope.() -> Unit)

  /**
   * The plain () -> Unit properties suit title and text slots that take no receiver, as in a
   * Material3 AlertDialog.
   */
  internal val `lambda$194584650` : @Composable() (() -> Unit)

  internal val `lambda$527858059` : @Composable() (() -> Unit)

  internal val `lambda$-1104266270` : @Composable() (RowScope.() -> Unit)

  internal val `lambda$-437719452` : @Composable() (RowScope.() -> Unit)

  internal val `lambda$-609830615` : @Composable() (() -> Unit)

  internal val `lambda$-276557206` : @Composable() (() -> Unit)

  /**
   * ColumnScope properties hold the rules panels, which are laid out inside a column.
   */
  internal val `lambda$1363972529` : @Composable() (ColumnScope.() -> Unit)

  internal val `lambda$390053225` : @Composable() (RowScope.() -> Unit)

  internal val `lambda$765134653` : @Composable() (RowScope.() -> Unit)

  internal val `lambda$1431681471` : @Composable() (RowScope.() -> Unit)

  internal val `lambda$1259570308` : @Composable() (() -> Unit)

  internal val `lambda$1592843717` : @Composable() (() -> Unit)

  internal val `lambda$-1123805356` : @Composable() (ColumnScope.() -> Unit)

  internal val `lambda$-1529093133` : @Composable() (ColumnScope.() -> Unit)

  internal val `lambda$-1263730044` : @Composable() (ColumnScope.() -> Unit)

  internal val `lambda$-2068145309` : @Composable() (ColumnScope.() -> Unit)

  internal val `lambda$1422406722` : @Composable() (ColumnScope.() -> Unit)

  internal val `lambda$-852697456` : @Composable() (RowScope.() -> Unit)

  internal val `lambda$1995149646` : @Composable() (RowScope.() -> Unit)

  internal val `lambda$-1480148496` : @Composable() (RowScope.() -> Unit)

  internal val `lambda$-1909504082` : @Composable() (RowScope.() -> Unit)

  internal val `lambda$-1090048631` : @Composable() (() -> Unit)

  internal val `lambda$-1304726424` : @Composable() (() -> Unit)

  internal val `lambda$-186423808` : @Composable() (ColumnScope.() -> Unit)

  internal val `lambda$198651777` : @Composable() (RowScope.() -> Unit)

  internal val `lambda$1946461759` : @Composable() (RowScope.() -> Unit)

  internal val `lambda$1205988270` : @Composable() (RowScope.() -> Unit)

  internal val `lambda$776632684` : @Composable() (RowScope.() -> Unit)

  internal val `lambda$1596088135` : @Composable() (() -> Unit)

  internal val `lambda$1381410342` : @Composable() (() -> Unit)

  internal val `lambda$924844050` : @Composable() (RowScope.() -> Unit)

  internal val `lambda$743002851` : @Composable() (RowScope.() -> Unit)

  internal val `lambda$449145121` : @Composable() (RowScope.() -> Unit)

  internal val `lambda$1966818364` : @Composable() (() -> Unit)

  internal val `lambda$1819889499` : @Composable() (() -> Unit)

  internal val `lambda$569877847` : @Composable() (RowScope.() -> Unit)

  internal val `lambda$225736205` : @Composable() (RowScope.() -> Unit)

  internal val `lambda$-68121525` : @Composable() (RowScope.() -> Unit)

  internal val `lambda$1449551718` : @Composable() (() -> Unit)

  internal val `lambda$1302622853` : @Composable() (() -> Unit)

  internal val `lambda$-396837861` : @Composable() (RowScope.() -> Unit)

  internal val `lambda$-578679060` : @Composable() (RowScope.() -> Unit)

  internal val `lambda$-872536790` : @Composable() (RowScope.() -> Unit)

  internal val `lambda$645136453` : @Composable() (() -> Unit)

  internal val `lambda$498207588` : @Composable() (() -> Unit)

  internal val `lambda$-1038952683` : @Composable() (RowScope.() -> Unit)

  internal val `lambda$-1383094325` : @Composable() (RowScope.() -> Unit)

  internal val `lambda$-1676952055` : @Composable() (RowScope.() -> Unit)

  internal val `lambda$-159278812` : @Composable() (() -> Unit)

  internal val `lambda$-306207677` : @Composable() (() -> Unit)

  internal val `lambda$1474396429` : @Composable() (RowScope.() -> Unit)

  internal val `lambda$235031951` : @Composable() (RowScope.() -> Unit)

  internal val `lambda$-1481978872` : @Composable() (RowScope.() -> Unit)

  /**
   * Every property is declared without an initializer and assigned exactly once here. Reading one
   * from a path that runs before this block finishes would find it unset.
   */
  init {
    // The first two properties both show the replay label. They are separate values, so a screen
    // that needs a different label can change one without affecting the other.
    `lambda$-1083897817` = {
        Text(stringResource(R.string.action_rejouer))
    }
    `lambda$-1040799405` = {
        Text(stringResource(R.string.action_rejouer))
    }
    // This block is a confirm-quit set: quit, cancel, then title and message. The same four-part
    // set repeats below for each mode, with only the title changing, and every set shares one
    // message string.
    `lambda$-299851005` = {
        Text(stringResource(R.string.action_quitter))
    }
    `lambda$366695813` = {
        Text(stringResource(R.string.action_annuler))
    }
    `lambda$194584650` = {
        Text(stringResource(R.string.quitter_partie_titre))
    }
    `lambda$527858059` = {
        Text(stringResource(R.string.quitter_partie_message))
    }
    `lambda$-1104266270` = {
        Text(stringResource(R.string.action_quitter))
    }
    `lambda$-437719452` = {
        Text(stringResource(R.string.action_annuler))
    }
    // The title is specific to the duo game. The message is the same one used by the other quit
    // dialogs.
    `lambda$-609830615` = {
        Text(stringResource(R.string.quitter_partie_duo_titre))
    }
    `lambda$-276557206` = {
        Text(stringResource(R.string.quitter_partie_message))
    }
    // Duo game rules panel.
    `lambda$1363972529` = {
        ReglesModePartieDuo()
    }
    `lambda$390053225` = {
        Text(stringResource(R.string.retour_au_menu))
    }
    `lambda$765134653` = {
        Text(stringResource(R.string.action_quitter))
    }
    `lambda$1431681471` = {
        Text(stringResource(R.string.action_annuler))
    }
    // Title for the network game quit dialog. Its message is the shared one.
    `lambda$1259570308` = {
        Text(stringResource(R.string.quitter_partie_reseau_titre))
    }
    `lambda$1592843717` = {
        Text(stringResource(R.string.quitter_partie_message))
    }
    // Two properties show the same word-duel rules. Changing one leaves the other as it is.
    `lambda$-1123805356` = {
        ReglesModeDuelMots()
    }
    `lambda$-1529093133` = {
        ReglesModeDuelMots()
    }
    `lambda$-1263730044` = {
        ReglesModeDefiSerie()
    }
    `lambda$-2068145309` = {
        ReglesModeDefiChrono()
    }
    `lambda$1422406722` = {
        ReglesModeDefiMots()
    }
    // From here the challenge screens pair restart and back labels with their own quit dialog. All
    // of them use the challenge quit title and the shared message.
    `lambda$-852697456` = {
        Text(stringResource(R.string.action_recommencer))
    }
    `lambda$1995149646` = {
        Text(stringResource(R.string.action_retour))
    }
    `lambda$-1480148496` = {
        Text(stringResource(R.string.action_quitter))
    }
    `lambda$-1909504082` = {
        Text(stringResource(R.string.action_annuler))
    }
    `lambda$-1090048631` = {
        Text(stringResource(R.string.quitter_defi_titre))
    }
    `lambda$-1304726424` = {
        Text(stringResource(R.string.quitter_partie_message))
    }
    // Points challenge rules panel.
    `lambda$-186423808` = {
        ReglesModeDefiPoints()
    }
    `lambda$198651777` = {
        Text(stringResource(R.string.action_recommencer))
    }
    `lambda$1946461759` = {
        Text(stringResource(R.string.action_retour))
    }
    `lambda$1205988270` = {
        Text(stringResource(R.string.action_quitter))
    }
    `lambda$776632684` = {
        Text(stringResource(R.string.action_annuler))
    }
    `lambda$1596088135` = {
        Text(stringResource(R.string.quitter_defi_titre))
    }
    `lambda$1381410342` = {
        Text(stringResource(R.string.quitter_partie_message))
    }
    // This and the next three groups start with continue instead of restart. Each is still
    // followed by quit, cancel, title and message.
    `lambda$924844050` = {
        Text(stringResource(R.string.action_continuer))
    }
    `lambda$743002851` = {
        Text(stringResource(R.string.action_quitter))
    }
    `lambda$449145121` = {
        Text(stringResource(R.string.action_annuler))
    }
    `lambda$1966818364` = {
        Text(stringResource(R.string.quitter_defi_titre))
    }
    `lambda$1819889499` = {
        Text(stringResource(R.string.quitter_partie_message))
    }
    `lambda$569877847` = {
        Text(stringResource(R.string.action_continuer))
    }
    `lambda$225736205` = {
        Text(stringResource(R.string.action_quitter))
    }
    `lambda$-68121525` = {
        Text(stringResource(R.string.action_annuler))
    }
    `lambda$1449551718` = {
        Text(stringResource(R.string.quitter_defi_titre))
    }
    `lambda$1302622853` = {
        Text(stringResource(R.string.quitter_partie_message))
    }
    `lambda$-396837861` = {
        Text(stringResource(R.string.action_continuer))
    }
    `lambda$-578679060` = {
        Text(stringResource(R.string.action_quitter))
    }
    `lambda$-872536790` = {
        Text(stringResource(R.string.action_annuler))
    }
    `lambda$645136453` = {
        Text(stringResource(R.string.quitter_defi_titre))
    }
    `lambda$498207588` = {
        Text(stringResource(R.string.quitter_partie_message))
    }
    `lambda$-1038952683` = {
        Text(stringResource(R.string.action_continuer))
    }
    `lambda$-1383094325` = {
        Text(stringResource(R.string.action_quitter))
    }
    `lambda$-1676952055` = {
        Text(stringResource(R.string.action_annuler))
    }
    `lambda$-159278812` = {
        Text(stringResource(R.string.quitter_defi_titre))
    }
    `lambda$-306207677` = {
        Text(stringResource(R.string.quitter_partie_message))
    }
    // The last set ends with a finish label where the others end with quit or cancel.
    `lambda$1474396429` = {
        Text(stringResource(R.string.action_recommencer))
    }
    `lambda$235031951` = {
        Text(stringResource(R.string.action_retour))
    }
    `lambda$-1481978872` = {
        Text(stringResource(R.string.action_terminer))
    }
  }
}
