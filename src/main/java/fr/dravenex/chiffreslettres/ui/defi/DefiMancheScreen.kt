/*
 * Plays the current round of a multi-round challenge driven by defiVm, showing the letters or
 * numbers round screen according to defiVm.mode. It reads the challenge state and creates a round
 * view model keyed by that round's seed, so each new round gets a fresh view model. A finished
 * round is reported back to defiVm, which scores it. When the challenge ends, the open round is
 * validated. In chrono, rounds get no time limit of their own, and the progress display shows the
 * remaining budget instead of the round number.
 */
package fr.dravenex.chiffreslettres.ui.defi

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel

import fr.dravenex.chiffreslettres.R
import fr.dravenex.chiffreslettres.data.ModeJeu
import fr.dravenex.chiffreslettres.data.TypeDefi
import fr.dravenex.chiffreslettres.data.alphabet.ConfigurationAlphabet
import fr.dravenex.chiffreslettres.dictionary.DictionnaireIndex
import fr.dravenex.chiffreslettres.letters.NiveauLettres
import fr.dravenex.chiffreslettres.numbers.Niveau
import fr.dravenex.chiffreslettres.ui.chiffres.ChiffresRoundScreen
import fr.dravenex.chiffreslettres.ui.chiffres.ChiffresRoundViewModel
import fr.dravenex.chiffreslettres.ui.lettres.LettresRoundScreen
import fr.dravenex.chiffreslettres.ui.lettres.LettresRoundViewModel

/**
 * Manche en cours d'un défi série, chrono ou quotidien piloté par [defiVm] : l'écran de lettres ou
 * de chiffres, la série en score, le numéro de manche (ou le budget restant en chrono, où les
 * manches n'ont pas de limite propre). Le défi fini clôt la manche en cours.
 */
@Composable
internal fun DefiMancheScreen(
    defiVm: DefiViewModel,
    dictionnaire: DictionnaireIndex,
    configurationAlphabet: ConfigurationAlphabet,
    pseudo: String,
    couleurRang: Color?,
    onRetour: () -> Unit,
    actionsFinManche: @Composable () -> Unit,
) {
    val etat by defiVm.uiState.collectAsState()
    val chrono = defiVm.type == TypeDefi.CHRONO
    // graineManche changes with each mancheSuivante (graine * 31 + numero), so the key changes
    // too. With graine 10, round 2 gives "manche-312" and a new round view model, while
    // recompositions within the same round get the same one back.
    val cle = "manche-${etat.graineManche}"
    val libelle = stringResource(if (chrono) R.string.afficheur_temps else R.string.libelle_manche)
    val progression = if (chrono) {
        // tempsRestantSecondes is null outside chrono; the 0 fallback only matters if that branch
        // runs without a budget.
        stringResource(R.string.afficheur_temps_valeur, etat.tempsRestantSecondes ?: 0)
    } else {
        etat.numeroManche.toString()
    }
    if (defiVm.mode == ModeJeu.LETTRES) {
        // valueOf throws IllegalArgumentException if niveauCode is not the name of a NiveauLettres
        // constant.
        val niveau = NiveauLettres.valueOf(defiVm.niveauCode)
        // takeUnless passes a null duration in chrono, so only the challenge budget counts down;
        // other challenges use the level's duration.
        val vm = viewModel(key = cle) {
            LettresRoundViewModel(dictionnaire, configurationAlphabet, niveau, etat.graineManche, niveau.dureeSecondes.takeUnless { chrono })
        }
        // Re-runs whenever the round view model or the finished flag changes; when the challenge
        // ends mid-round, for example when the chrono budget runs out, it validates the current
        // round to close it.
        LaunchedEffect(vm, etat.termine) { if (etat.termine) vm.valider() }
        // Only the accepted word and the best word of the draw are passed on; defiVm decides
        // success against the level's minimum length, with the short-word tolerance outside
        // SANS_FAUTE.
        LettresRoundScreen(
            viewModel = vm,
            scoreCumule = etat.serie,
            onMancheTerminee = { _, motValide, meilleurMot, _, _, _ -> defiVm.mancheLettresTerminee(motValide, meilleurMot) },
            actionsFinManche = actionsFinManche,
            onRetour = onRetour,
            pseudo = pseudo,
            couleurRang = couleurRang,
            progressionManche = progression,
            libelleProgression = libelle,
            seuilRequis = niveau.longueurMinimale,
        )
    } else {
        val niveau = Niveau.valueOf(defiVm.niveauCode)
        val vm = viewModel(key = cle) { ChiffresRoundViewModel(niveau, etat.graineManche, niveau.dureeSecondes.takeUnless { chrono }) }
        LaunchedEffect(vm, etat.termine) { if (etat.termine) vm.valider() }
        // defiVm counts this round as won only when ecartCible is 0.
        ChiffresRoundScreen(
            viewModel = vm,
            scoreCumule = etat.serie,
            onMancheTerminee = { _, detail -> defiVm.mancheChiffresTerminee(detail) },
            actionsFinManche = actionsFinManche,
            onRetour = onRetour,
            pseudo = pseudo,
            couleurRang = couleurRang,
            progressionManche = progression,
            libelleProgression = libelle,
        )
    }
}
