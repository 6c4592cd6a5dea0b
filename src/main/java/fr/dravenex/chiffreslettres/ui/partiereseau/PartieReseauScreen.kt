/*
 * Runs a network game one round at a time from the view model's flows: index picks the current
 * round's mode and seed out of sequence and seeds, and etatManche picks what to draw. The branches
 * are tried in order: nothing while that round has no mode or seed, both results once stored, a
 * waiting screen for a numbers round before the start signal, otherwise the playable round through
 * MancheJeu. Letters rounds also sync the vowel count with the opponent through two effects. A
 * finished round goes back through enregistrerMonResultat, and any erreurJeu opens a dialog that
 * leaves through onQuitter.
 */
package fr.dravenex.chiffreslettres.ui.partiereseau

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import fr.dravenex.chiffreslettres.R
import fr.dravenex.chiffreslettres.data.ModeJeu
import fr.dravenex.chiffreslettres.data.alphabet.ConfigurationAlphabet
import fr.dravenex.chiffreslettres.dictionary.DictionnaireIndex
import fr.dravenex.chiffreslettres.network.EtatManche
import fr.dravenex.chiffreslettres.network.PartieReseauViewModel
import fr.dravenex.chiffreslettres.ui.navigation.choisirVoyellesRecues
import fr.dravenex.chiffreslettres.ui.navigation.envoyerChoixVoyellesManche
import fr.dravenex.chiffreslettres.ui.navigation.signalerPretReseau
import fr.dravenex.chiffreslettres.ui.partie.MancheJeu
import fr.dravenex.chiffreslettres.ui.partie.lettresVm
import fr.dravenex.chiffreslettres.ui.partieduo.ResultatAffichage
import fr.dravenex.chiffreslettres.ui.partieduo.TransitionJoueurScreen
import fr.dravenex.chiffreslettres.ui.theme.fondPlateau

/**
 * Partie réseau en cours : la manche courante (lettres ou chiffres, tirée de sa graine), le nombre
 * de voyelles échangé avec l'adversaire, l'attente de son résultat, puis les résultats de la
 * manche jusqu'à ce que les deux soient prêts. [onPartieTerminee] part après la dernière manche ;
 * une perte de connexion s'affiche et ramène par [onQuitter].
 */
@Composable
fun PartieReseauScreen(
    viewModel: PartieReseauViewModel,
    pseudo: String,
    pseudoAdversaire: String,
    dictionnaire: DictionnaireIndex,
    configurationAlphabet: ConfigurationAlphabet,
    onQuitter: () -> Unit,
    onPartieTerminee: () -> Unit,
    couleurRang: Color? = null,
) {
    // These three stay as State objects rather than delegated values because the vowel helpers
    // below receive the State itself.
    val etatManche = viewModel.etatManche.collectAsState()
    val index = viewModel.index.collectAsState()
    val choixVoyellesRecu = viewModel.choixVoyellesRecu.collectAsState()
    val seeds by viewModel.seeds.collectAsState()
    val sequence by viewModel.sequence.collectAsState()
    val resultats by viewModel.resultats.collectAsState()
    val pret by viewModel.pretPourManche.collectAsState()
    val erreur by viewModel.erreurJeu.collectAsState()

    // Keyed on the state value, the effect restarts on each change of etatManche and calls
    // onPartieTerminee only when the new value is PartieTerminee.
    LaunchedEffect(etatManche.value) {
        if (etatManche.value == EtatManche.PartieTerminee) onPartieTerminee()
    }

    val i = index.value
    // getOrNull gives null while a list is too short for the index, for example index 3 with only
    // 3 seeds, and the first branch below then draws nothing.
    val mode = sequence.getOrNull(i)
    val seed = seeds.getOrNull(i)
    val moi = viewModel.monTourDuo
    val adversaire = viewModel.autre(moi)
    when {
        mode == null || seed == null -> Unit
        etatManche.value == EtatManche.Resultats -> {
            // If either player's result for round i is missing, the composable returns here and
            // draws nothing more in this pass, the error dialog included, until resultats changes.
            val mien = resultats[i]?.get(moi) ?: return
            val sien = resultats[i]?.get(adversaire) ?: return
            Column(Modifier.fillMaxSize().fondPlateau()) {
                // When i is in pret, the line about waiting for the opponent sits above the
                // results.
                if (i in pret) {
                    Text(
                        stringResource(R.string.reseau_attente_adversaire),
                        modifier = Modifier.padding(start = 24.dp, top = 24.dp),
                        style = MaterialTheme.typography.titleMedium,
                    )
                }
                // A round winner needs a strictly higher score, so a tie such as 7 to 7 marks
                // neither player; the best words and the possible solution come from this player's
                // own result.
                TransitionJoueurScreen(
                    prochainPseudo = null,
                    resultats = listOf(
                        ResultatAffichage(pseudo, mien.resultat.score, mien.detail, mien.resultat.score > sien.resultat.score),
                        ResultatAffichage(pseudoAdversaire, sien.resultat.score, sien.detail, sien.resultat.score > mien.resultat.score),
                    ),
                    pseudo1 = pseudo,
                    pseudo2 = pseudoAdversaire,
                    scorePartie1 = viewModel.scoreCumule(moi),
                    scorePartie2 = viewModel.scoreCumule(adversaire),
                    onPret = { signalerPretReseau(viewModel) },
                    mode = mode,
                    dixMeilleursMots = mien.dixMeilleursMots,
                    solutionPossible = mien.solutionPossible,
                )
            }
        }
        // Une manche de chiffres ne commence (et son chrono ne part) qu'au signal de l'hôte.
        mode == ModeJeu.CHIFFRES && etatManche.value == EtatManche.AttenteDeclenchement -> Column(
            modifier = Modifier.fillMaxSize().fondPlateau().padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            CircularProgressIndicator()
            Text(stringResource(R.string.reseau_attente_demarrage), style = MaterialTheme.typography.titleMedium)
        }
        else -> {
            // The key depends on the seed, so each round gets its own key, and that same key goes
            // to lettresVm and to MancheJeu.
            val cle = "reseau-$seed"
            if (mode == ModeJeu.LETTRES) {
                val roundVm = lettresVm(cle, viewModel.niveau, seed, dictionnaire, configurationAlphabet)
                val uiState = roundVm.uiState.collectAsState()
                // The first effect reruns when a new vowel choice arrives from the opponent, the
                // second when this player's chosen vowel count changes; both also restart if
                // roundVm changes.
                LaunchedEffect(roundVm, choixVoyellesRecu.value) { choisirVoyellesRecues(roundVm, choixVoyellesRecu, index) }
                LaunchedEffect(roundVm, uiState.value.nombreVoyellesChoisi) {
                    envoyerChoixVoyellesManche(viewModel, uiState, etatManche)
                }
            }
            // The progression is one-based: index 0 of a 10-round sequence reads 1/10.
            MancheJeu(
                cle = cle,
                mode = mode,
                niveau = viewModel.niveau,
                seed = seed,
                dictionnaire = dictionnaire,
                configurationAlphabet = configurationAlphabet,
                onMancheTerminee = { manche, resultat -> viewModel.enregistrerMonResultat(resultat, manche) },
                actionsFinManche = { Text(stringResource(R.string.reseau_attente_adversaire)) },
                onRetour = onQuitter,
                pseudo = pseudo,
                couleurRang = couleurRang,
                scoreCumule = viewModel.scoreCumule(moi),
                progression = "${i + 1}/${sequence.size}",
            )
        }
    }

    if (erreur != null) {
        // erreur is a delegated value and cannot be smart-cast inside the lambda, hence orEmpty to
        // get a String; both dismissal and the OK button call onQuitter.
        AlertDialog(
            onDismissRequest = onQuitter,
            confirmButton = { TextButton(onClick = onQuitter) { Text(stringResource(R.string.action_ok)) } },
            title = { Text(stringResource(R.string.reseau_erreur_titre)) },
            text = { Text(erreur.orEmpty()) },
        )
    }
}
