/*
 * Keeps, as read-only properties of one object, the small composable lambdas that the navigation
 * host passes into button, dialog and rules slots. Because each lambda is built once and stored,
 * every read of a property returns the same lambda instance. Each property is declared without a
 * value and assigned in the init block. Each text lambda resolves its string resource during
 * composition, not when the object is created. Labels are grouped by game mode, and each mode that
 * has a leave-confirmation dialog repeats its own Quitter, Annuler, title and message entries.
 */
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
object ComposableSingletonsAppNavHost {
  /**
   * The RowScope receiver matches the content slot type of Material3 buttons. The lambda only
   * draws Text, so it never uses the row scope itself.
   */
  internal val rejouerLettres: @Composable (RowScope.() -> Unit)

  internal val rejouerChiffres: @Composable (RowScope.() -> Unit)

  internal val boutonQuitterSolo: @Composable (RowScope.() -> Unit)

  internal val boutonAnnulerSolo: @Composable (RowScope.() -> Unit)

  /**
   * This is a plain () -> Unit with no scope receiver, so it fits slots that take an unscoped
   * composable, such as the title and text slots of a Material3 AlertDialog.
   */
  internal val titreQuitterSolo: @Composable (() -> Unit)

  internal val messageQuitterSolo: @Composable (() -> Unit)

  internal val boutonQuitterDuo: @Composable (RowScope.() -> Unit)

  internal val boutonAnnulerDuo: @Composable (RowScope.() -> Unit)

  internal val titreQuitterDuo: @Composable (() -> Unit)

  internal val messageQuitterDuo: @Composable (() -> Unit)

  /**
   * The ColumnScope receiver lets this lambda be passed where column-shaped content is expected.
   * The rules composable is called without using that scope.
   */
  internal val reglesPartieDuo: @Composable (ColumnScope.() -> Unit)

  internal val boutonRetourMenu: @Composable (RowScope.() -> Unit)

  internal val boutonQuitterReseau: @Composable (RowScope.() -> Unit)

  internal val boutonAnnulerReseau: @Composable (RowScope.() -> Unit)

  internal val titreQuitterReseau: @Composable (() -> Unit)

  internal val messageQuitterReseau: @Composable (() -> Unit)

  internal val reglesDuelMots: @Composable (ColumnScope.() -> Unit)

  internal val reglesDuelPoints: @Composable (ColumnScope.() -> Unit)

  internal val reglesDefiSerie: @Composable (ColumnScope.() -> Unit)

  internal val reglesDefiChrono: @Composable (ColumnScope.() -> Unit)

  internal val reglesDefiMotsMax: @Composable (ColumnScope.() -> Unit)

  internal val boutonRecommencerMotsMax: @Composable (RowScope.() -> Unit)

  internal val boutonRetourMotsMax: @Composable (RowScope.() -> Unit)

  internal val boutonQuitterMotsMax: @Composable (RowScope.() -> Unit)

  internal val boutonAnnulerMotsMax: @Composable (RowScope.() -> Unit)

  internal val titreQuitterMotsMax: @Composable (() -> Unit)

  internal val messageQuitterMotsMax: @Composable (() -> Unit)

  internal val reglesDefiPoints: @Composable (ColumnScope.() -> Unit)

  internal val boutonRecommencerPoints: @Composable (RowScope.() -> Unit)

  internal val boutonRetourPoints: @Composable (RowScope.() -> Unit)

  internal val boutonQuitterPoints: @Composable (RowScope.() -> Unit)

  internal val boutonAnnulerPoints: @Composable (RowScope.() -> Unit)

  internal val titreQuitterPoints: @Composable (() -> Unit)

  internal val messageQuitterPoints: @Composable (() -> Unit)

  internal val boutonContinuerSerie: @Composable (RowScope.() -> Unit)

  internal val boutonQuitterSerie: @Composable (RowScope.() -> Unit)

  internal val boutonAnnulerSerie: @Composable (RowScope.() -> Unit)

  internal val titreQuitterSerie: @Composable (() -> Unit)

  internal val messageQuitterSerie: @Composable (() -> Unit)

  internal val boutonContinuerChrono: @Composable (RowScope.() -> Unit)

  internal val boutonQuitterChrono: @Composable (RowScope.() -> Unit)

  internal val boutonAnnulerChrono: @Composable (RowScope.() -> Unit)

  internal val titreQuitterChrono: @Composable (() -> Unit)

  internal val messageQuitterChrono: @Composable (() -> Unit)

  internal val boutonContinuerQuotidien: @Composable (RowScope.() -> Unit)

  internal val boutonQuitterQuotidien: @Composable (RowScope.() -> Unit)

  internal val boutonAnnulerQuotidien: @Composable (RowScope.() -> Unit)

  internal val titreQuitterQuotidien: @Composable (() -> Unit)

  internal val messageQuitterQuotidien: @Composable (() -> Unit)

  internal val boutonContinuerSansFaute: @Composable (RowScope.() -> Unit)

  internal val boutonQuitterSansFaute: @Composable (RowScope.() -> Unit)

  internal val boutonAnnulerSansFaute: @Composable (RowScope.() -> Unit)

  internal val titreQuitterSansFaute: @Composable (() -> Unit)

  internal val messageQuitterSansFaute: @Composable (() -> Unit)

  internal val boutonRecommencerDefi: @Composable (RowScope.() -> Unit)

  internal val boutonRetourDefi: @Composable (RowScope.() -> Unit)

  internal val boutonTerminerDefi: @Composable (RowScope.() -> Unit)

  /**
   * None of the vals above has an initializer, so Kotlin requires each one to be assigned exactly
   * once in this block. Adding a property without adding its assignment here stops the object from
   * compiling. The block runs once, on first access to the object, and every caller then shares
   * the same lambda instances.
   */
  init {
    // stringResource reads the text inside composition using the current configuration. After a
    // language change, the next recomposition shows the new wording without rebuilding this
    // object. Both the Lettres and Chiffres replay labels resolve the same action_rejouer
    // resource.
    rejouerLettres = {
        Text(stringResource(R.string.action_rejouer))
    }
    rejouerChiffres = {
        Text(stringResource(R.string.action_rejouer))
    }
    boutonQuitterSolo = {
        Text(stringResource(R.string.action_quitter))
    }
    boutonAnnulerSolo = {
        Text(stringResource(R.string.action_annuler))
    }
    // Solo uses the generic quitter_partie_titre, while the duo and network dialogs below use
    // their own title strings. Every leave dialog in this object shares quitter_partie_message as
    // its body, so editing that resource changes all of them at once.
    titreQuitterSolo = {
        Text(stringResource(R.string.quitter_partie_titre))
    }
    messageQuitterSolo = {
        Text(stringResource(R.string.quitter_partie_message))
    }
    boutonQuitterDuo = {
        Text(stringResource(R.string.action_quitter))
    }
    boutonAnnulerDuo = {
        Text(stringResource(R.string.action_annuler))
    }
    // The duo dialog takes its title from quitter_partie_duo_titre, but its body and its Quitter
    // and Annuler labels are the same resources as solo.
    titreQuitterDuo = {
        Text(stringResource(R.string.quitter_partie_duo_titre))
    }
    messageQuitterDuo = {
        Text(stringResource(R.string.quitter_partie_message))
    }
    // This only delegates to ReglesModePartieDuo from the apropos package, so any change to the
    // duo rules panel belongs there, not here.
    reglesPartieDuo = {
        ReglesModePartieDuo()
    }
    // This is the only entry that resolves retour_au_menu, and it has no matching cancel or
    // confirm pair.
    boutonRetourMenu = {
        Text(stringResource(R.string.retour_au_menu))
    }
    boutonQuitterReseau = {
        Text(stringResource(R.string.action_quitter))
    }
    boutonAnnulerReseau = {
        Text(stringResource(R.string.action_annuler))
    }
    // The network leave dialog differs from solo and duo only by its title resource,
    // quitter_partie_reseau_titre.
    titreQuitterReseau = {
        Text(stringResource(R.string.quitter_partie_reseau_titre))
    }
    messageQuitterReseau = {
        Text(stringResource(R.string.quitter_partie_message))
    }
    reglesDuelMots = {
        ReglesModeDuelMots()
    }
    reglesDuelPoints = {
        ReglesModeDuelMots()
    }
    // reglesDefiSerie, reglesDefiChrono, reglesDefiMotsMax and reglesDefiPoints each call a
    // different rules composable: Serie, Chrono, Mots and Points.
    reglesDefiSerie = {
        ReglesModeDefiSerie()
    }
    reglesDefiChrono = {
        ReglesModeDefiChrono()
    }
    reglesDefiMotsMax = {
        ReglesModeDefiMots()
    }
    boutonRecommencerMotsMax = {
        Text(stringResource(R.string.action_recommencer))
    }
    boutonRetourMotsMax = {
        Text(stringResource(R.string.action_retour))
    }
    boutonQuitterMotsMax = {
        Text(stringResource(R.string.action_quitter))
    }
    boutonAnnulerMotsMax = {
        Text(stringResource(R.string.action_annuler))
    }
    // From here on, every défi mode (MotsMax, Points, Serie, Chrono, Quotidien, SansFaute) uses
    // quitter_defi_titre for its leave dialog title. Their buttons and body text also share
    // resources, so these dialogs look the same wherever they are shown.
    titreQuitterMotsMax = {
        Text(stringResource(R.string.quitter_defi_titre))
    }
    messageQuitterMotsMax = {
        Text(stringResource(R.string.quitter_partie_message))
    }
    reglesDefiPoints = {
        ReglesModeDefiPoints()
    }
    // The Points group repeats the MotsMax layout: Recommencer resolves action_recommencer and
    // Retour resolves action_retour, followed by the same four leave-dialog entries.
    boutonRecommencerPoints = {
        Text(stringResource(R.string.action_recommencer))
    }
    boutonRetourPoints = {
        Text(stringResource(R.string.action_retour))
    }
    boutonQuitterPoints = {
        Text(stringResource(R.string.action_quitter))
    }
    boutonAnnulerPoints = {
        Text(stringResource(R.string.action_annuler))
    }
    titreQuitterPoints = {
        Text(stringResource(R.string.quitter_defi_titre))
    }
    messageQuitterPoints = {
        Text(stringResource(R.string.quitter_partie_message))
    }
    // Serie, Chrono, Quotidien and SansFaute each open with a Continuer label, and all four
    // resolve action_continuer.
    boutonContinuerSerie = {
        Text(stringResource(R.string.action_continuer))
    }
    boutonQuitterSerie = {
        Text(stringResource(R.string.action_quitter))
    }
    boutonAnnulerSerie = {
        Text(stringResource(R.string.action_annuler))
    }
    titreQuitterSerie = {
        Text(stringResource(R.string.quitter_defi_titre))
    }
    messageQuitterSerie = {
        Text(stringResource(R.string.quitter_partie_message))
    }
    boutonContinuerChrono = {
        Text(stringResource(R.string.action_continuer))
    }
    boutonQuitterChrono = {
        Text(stringResource(R.string.action_quitter))
    }
    boutonAnnulerChrono = {
        Text(stringResource(R.string.action_annuler))
    }
    titreQuitterChrono = {
        Text(stringResource(R.string.quitter_defi_titre))
    }
    messageQuitterChrono = {
        Text(stringResource(R.string.quitter_partie_message))
    }
    // Quotidien mirrors Serie and Chrono: Continuer, Quitter, Annuler, then a défi title and the
    // shared leave message.
    boutonContinuerQuotidien = {
        Text(stringResource(R.string.action_continuer))
    }
    boutonQuitterQuotidien = {
        Text(stringResource(R.string.action_quitter))
    }
    boutonAnnulerQuotidien = {
        Text(stringResource(R.string.action_annuler))
    }
    titreQuitterQuotidien = {
        Text(stringResource(R.string.quitter_defi_titre))
    }
    messageQuitterQuotidien = {
        Text(stringResource(R.string.quitter_partie_message))
    }
    // SansFaute is the last mode with a leave dialog, and it uses the same five resources as
    // Quotidien.
    boutonContinuerSansFaute = {
        Text(stringResource(R.string.action_continuer))
    }
    boutonQuitterSansFaute = {
        Text(stringResource(R.string.action_quitter))
    }
    boutonAnnulerSansFaute = {
        Text(stringResource(R.string.action_annuler))
    }
    titreQuitterSansFaute = {
        Text(stringResource(R.string.quitter_defi_titre))
    }
    messageQuitterSansFaute = {
        Text(stringResource(R.string.quitter_partie_message))
    }
    // The generic Defi group has Recommencer, Retour and Terminer labels but no leave-dialog title
    // or message of its own.
    boutonRecommencerDefi = {
        Text(stringResource(R.string.action_recommencer))
    }
    boutonRetourDefi = {
        Text(stringResource(R.string.action_retour))
    }
    // action_terminer is resolved only by this entry in the whole object.
    boutonTerminerDefi = {
        Text(stringResource(R.string.action_terminer))
    }
  }
}
