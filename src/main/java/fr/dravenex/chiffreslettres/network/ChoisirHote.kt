package fr.dravenex.chiffreslettres.network

import kotlinx.coroutines.flow.Flow

/** Reflète chaque transition [EtatHote.Preparation]/[EtatHote.EnAttente]/[EtatHote.Erreur]
 * dans l'état public et démarre le handshake dès qu'un invité se connecte. */
internal suspend fun DuelMotsReseauViewModel.choisirHote(flux: Flow<EtatHote>) {
    // Collection is sequential, so while attendreHandshake suspends for a connected guest, later
    // host states are not mirrored until it returns; this function itself returns only when the
    // flow completes.
    flux.collect { hote ->
        when (hote) {
            is EtatHote.Preparation -> _etat.value = EtatPartieReseau.Preparation
            is EtatHote.EnAttente -> _etat.value =
                EtatPartieReseau.AttenteHote(hote.nomServiceAffiche)
            is EtatHote.ClientConnecte ->
                attendreHandshake(hote.connexion, RoleReseau.HOTE)
            is EtatHote.Erreur -> _etat.value = EtatPartieReseau.Erreur(hote.message)
        }
    }
}
