/*
 * Defines the fixed order of rounds and plays one round, either letters or numbers. The view model
 * for each round is looked up by a key, so callers that reuse a key get the same instance, and
 * PartieDuoScreen depends on this to reach the first player's letters round. Each position of
 * MODES_MANCHES whose index leaves remainder 2 when divided by 3 is a numbers round, so six rounds
 * give letters, letters, numbers, twice. MancheJeu turns each screen's end-of-round callback into
 * two objects: a MancheEntity to store, with sessionId and ordre set to 0 for the caller to fill
 * in, and a ResultatDuoManche for display.
 */
package fr.dravenex.chiffreslettres.ui.partie

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel

import fr.dravenex.chiffreslettres.R
import fr.dravenex.chiffreslettres.data.MancheEntity
import fr.dravenex.chiffreslettres.data.ModeJeu
import fr.dravenex.chiffreslettres.data.ResultatManche
import fr.dravenex.chiffreslettres.data.alphabet.ConfigurationAlphabet
import fr.dravenex.chiffreslettres.dictionary.DictionnaireIndex
import fr.dravenex.chiffreslettres.letters.NiveauLettres
import fr.dravenex.chiffreslettres.network.NOMBRE_MANCHES_RESEAU
import fr.dravenex.chiffreslettres.numbers.Niveau
import fr.dravenex.chiffreslettres.ui.chiffres.ChiffresRoundScreen
import fr.dravenex.chiffreslettres.ui.chiffres.ChiffresRoundViewModel
import fr.dravenex.chiffreslettres.ui.lettres.LettresRoundScreen
import fr.dravenex.chiffreslettres.ui.lettres.LettresRoundViewModel
import fr.dravenex.chiffreslettres.ui.partieduo.ResultatDuoManche

/** Épreuves des manches d'une partie solo ou duo : deux de lettres puis une de chiffres, deux fois (comme en réseau). */
internal val MODES_MANCHES: List<ModeJeu> = List(NOMBRE_MANCHES_RESEAU) { if (it % 3 == 2) ModeJeu.CHIFFRES else ModeJeu.LETTRES }

/** View model de la manche de lettres [cle], créé au premier appel. */
@Composable
internal fun lettresVm(
    cle: String,
    niveau: Niveau,
    seed: Long,
    dictionnaire: DictionnaireIndex,
    configurationAlphabet: ConfigurationAlphabet,
): LettresRoundViewModel =
    viewModel(key = cle) { LettresRoundViewModel(dictionnaire, configurationAlphabet, NiveauLettres.valueOf(niveau.name), seed) }

/**
 * Une manche au [niveau] tirée de [seed] : l'écran de lettres ou de chiffres selon [mode]. À la fin,
 * [onMancheTerminee] reçoit la manche à enregistrer (ordre 0) et le résultat affiché en duo.
 */
@Composable
internal fun MancheJeu(
    cle: String,
    mode: ModeJeu,
    niveau: Niveau,
    seed: Long,
    dictionnaire: DictionnaireIndex,
    configurationAlphabet: ConfigurationAlphabet,
    onMancheTerminee: (MancheEntity, ResultatDuoManche) -> Unit,
    actionsFinManche: (@Composable () -> Unit)?,
    onRetour: (() -> Unit)?,
    pseudo: String? = null,
    couleurRang: Color? = null,
    scoreCumule: Int? = null,
    progression: String? = null,
) {
    // The context is captured during composition because getString runs later, inside a plain
    // callback where LocalContext cannot be read.
    val context = LocalContext.current
    // Any mode other than LETTRES takes the numbers branch.
    if (mode == ModeJeu.LETTRES) {
        // The same key returns the same view model across recompositions. The letters state read
        // at the end of the round therefore belongs to this round.
        val vm = lettresVm(cle, niveau, seed, dictionnaire, configurationAlphabet)
        // When the round ends, the state is read at that moment. The best word counts as played
        // only on a case-insensitive match, so "Maison" against "MAISON" is true while a null word
        // is false. The unique-word flag additionally needs that match, and a missing word is
        // shown as "—".
        LettresRoundScreen(
            viewModel = vm,
            scoreCumule = scoreCumule,
            onMancheTerminee = { score, motValide, meilleurMot, meilleursMots, longueurRefus, _ ->
                val etat = vm.uiState.value
                val meilleurJoue = motValide != null && motValide.equals(meilleurMot, ignoreCase = true)
                onMancheTerminee(
                    MancheEntity(
                        sessionId = 0, ordre = 0, mode = mode, niveauCode = niveau.name, score = score,
                        motJoue = motValide, longueurMotInvalide = longueurRefus,
                        meilleurMotTirageJoue = meilleurJoue, motUniqueTirageJoue = meilleurJoue && etat.meilleurMotUnique,
                        dureeSecondesManche = etat.dureeSecondesEcoulees,
                        tempsRestantSecondesValidation = etat.tempsRestantSecondes,
                    ),
                    ResultatDuoManche(ResultatManche(score, motValide), detail = motValide ?: "—", dixMeilleursMots = meilleursMots.orEmpty()),
                )
            },
            actionsFinManche = actionsFinManche,
            onRetour = onRetour,
            pseudo = pseudo,
            couleurRang = couleurRang,
            progressionManche = progression,
        )
    } else {
        // The numbers view model is built from the level and seed alone, under the same per-round
        // key.
        val vm = viewModel(key = cle) { ChiffresRoundViewModel(niveau, seed) }
        // The detail text shows the distance to the target, with a null distance shown as 0. The
        // solver's solution is read from the view model state at the moment the round ends.
        ChiffresRoundScreen(
            viewModel = vm,
            scoreCumule = scoreCumule,
            onMancheTerminee = { score, d ->
                onMancheTerminee(
                    MancheEntity(
                        sessionId = 0, ordre = 0, mode = mode, niveauCode = niveau.name, score = score,
                        cibleChiffres = d.cible, nombreOperationsChiffres = d.nombreOperations,
                        maxEtapeIntermediaireChiffres = d.maxEtapeIntermediaire, dureeSecondesManche = d.dureeSecondesEcoulees,
                        tempsRestantSecondesValidation = d.tempsRestantSecondes, ecartCibleChiffres = d.ecartCible,
                        operateursUtilisesChiffres = d.operateursUtilises,
                    ),
                    ResultatDuoManche(
                        ResultatManche(score),
                        ecartCible = d.ecartCible,
                        detail = context.getString(R.string.partie_detail_ecart, d.ecartCible ?: 0),
                        solutionPossible = vm.uiState.value.solutionSolveur,
                    ),
                )
            },
            actionsFinManche = actionsFinManche,
            onRetour = onRetour,
            pseudo = pseudo,
            couleurRang = couleurRang,
            progressionManche = progression,
        )
    }
}
