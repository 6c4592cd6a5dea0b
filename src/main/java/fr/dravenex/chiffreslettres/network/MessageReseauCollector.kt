/*
 * Sends each incoming word-duel message to the matching viewmodel update. A configuration message
 * sets the duel settings and starts a draw, and found or withdrawn words change the opponent's
 * list. Duo results are passed on, and an end message ends the confrontation with its reason.
 */
package fr.dravenex.chiffreslettres.network

import fr.dravenex.chiffreslettres.letters.NiveauLettres
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Collecte un message réseau d'un duel de mots et le traduit vers l'état du viewmodel.
 */
internal class MessageReseauCollector(
    private val viewModel: DuelMotsReseauViewModel
) : FlowCollector<MessageReseau> {
    override suspend fun emit(message: MessageReseau) {
        when (message) {
            is MessageReseau.ConfigurationDuelMots -> {
                // valueOf throws IllegalArgumentException for an unknown name, so both sides must
                // use the same enum names.
                viewModel.sousMode = SousModeDuelMots.valueOf(message.sousMode)
                viewModel.niveau = NiveauLettres.valueOf(message.niveauCode)
                // A missing objective becomes 0.
                viewModel.objectifMots = message.objectifMots ?: 0
                viewModel.atteindreExactement = message.atteindreExactement
                // The settings are assigned first, so they are already set when demarrerTirage
                // runs.
                viewModel.demarrerTirage(message.seed)
            }
            is MessageReseau.MotTrouve ->
                viewModel.recevoirMotAdversaire(message.mot)
            is MessageReseau.MotRetire ->
                viewModel._motsTrouvesAdversaire.update { it - message.mot }
            is MessageReseau.ResultatDuelMotsDuo ->
                viewModel.recevoirResultatDuoAdversaire(message.motsTrouves)
            is MessageReseau.FinDuelMots -> viewModel.terminerConfrontation(
                RaisonFinConfrontation.valueOf(message.raison),
                message.gagnantEstExpediteur
            )
            else -> {}
        }
    }
}
