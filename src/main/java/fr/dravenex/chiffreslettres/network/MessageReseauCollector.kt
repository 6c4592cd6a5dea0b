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
    override suspend fun emit(reseau: MessageReseau) {
        // Message types not listed here are ignored.
        when (reseau) {
            is MessageReseau.ConfigurationDuelMots -> {
                // valueOf throws on an unknown name, which ends the collect and stops listening.
                viewModel.sousMode = SousModeDuelMots.valueOf(reseau.sousMode)
                viewModel.niveau = NiveauLettres.valueOf(reseau.niveauCode)
                // A missing objective is stored as 0.
                viewModel.objectifMots = reseau.objectifMots ?: 0
                viewModel.atteindreExactement = reseau.atteindreExactement
                // The draw starts only after every setting above is assigned, so it sees the
                // received configuration.
                viewModel.demarrerTirage(reseau.seed)
            }
            is MessageReseau.MotTrouve ->
                viewModel.recevoirMotAdversaire(reseau.mot)
            is MessageReseau.MotRetire ->
                viewModel._motsTrouvesAdversaire.update { it - reseau.mot }
            is MessageReseau.ResultatDuelMotsDuo ->
                viewModel.recevoirResultatDuoAdversaire(reseau.motsTrouves)
            is MessageReseau.FinDuelMots -> viewModel.terminerConfrontation(
                RaisonFinConfrontation.valueOf(reseau.raison),
                reseau.gagnantEstExpediteur
            )
            else -> {}
        }
    }
}
