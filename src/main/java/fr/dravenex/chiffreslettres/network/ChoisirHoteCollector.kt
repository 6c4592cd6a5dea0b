/*
 * Turns each host state into a network game state on the view model, as states arrive in order.
 */
package fr.dravenex.chiffreslettres.network

internal class ChoisirHoteCollector(private val model: PartieReseauViewModel) : kotlinx.coroutines.flow.FlowCollector<EtatHote> {
    override suspend fun emit(value: EtatHote) {
        when (value) {
            is EtatHote.Preparation -> model._etat.value = EtatPartieReseau.Preparation
            is EtatHote.EnAttente -> model._etat.value = EtatPartieReseau.AttenteHote(value.nomServiceAffiche)
            is EtatHote.ClientConnecte -> model.attendreHandshake(value.connexion, RoleReseau.HOTE)
            is EtatHote.Erreur -> model._etat.value = EtatPartieReseau.Erreur(value.message)
        }
    }
}
