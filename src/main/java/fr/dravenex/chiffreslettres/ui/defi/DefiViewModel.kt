package fr.dravenex.chiffreslettres.ui.defi

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import fr.dravenex.chiffreslettres.data.DefiQuotidienRepository
import fr.dravenex.chiffreslettres.data.ModeJeu
import fr.dravenex.chiffreslettres.data.TypeDefi
import fr.dravenex.chiffreslettres.letters.NiveauLettres
import fr.dravenex.chiffreslettres.ui.chiffres.DetailChiffresManche
import java.time.LocalDate
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Budget du défi chrono au niveau [niveauCode] : 10 minutes à Émile, une de moins par niveau. */
fun budgetChronoSecondes(niveauCode: String): Int = 600 - 60 * NiveauLettres.valueOf(niveauCode).ordinal

/**
 * État d'un défi en manches. [graineManche] : graine de la manche [numeroManche] à jouer ;
 * [derniereMancheReussie] : `null` tant que la manche se joue ; [serie] : manches réussies ;
 * [tempsRestantSecondes] : budget restant (défi chrono seulement).
 */
data class DefiUiState(
    val graineManche: Long,
    val tempsRestantSecondes: Int?,
    val objectif: Int?,
    val numeroManche: Int = 1,
    val serie: Int = 0,
    val derniereMancheReussie: Boolean? = null,
    val termine: Boolean = false,
) {
    /** L'objectif du défi quotidien est atteint. */
    val objectifAtteint: Boolean get() = objectif != null && serie >= objectif
}

/**
 * Défi en manches de lettres ou de chiffres ([mode]) au niveau [niveauCode], enchaînées depuis [graine].
 * - [TypeDefi.SERIE] : la première manche manquée arrête le défi ; en lettres, un mot plus court que
 *   le seuil passe quand le tirage ne permettait pas mieux ([motEstReussiDefiLettres]).
 * - [TypeDefi.SANS_FAUTE] : de même, sans cette tolérance.
 * - [TypeDefi.CHRONO] : les manches ratées ne l'arrêtent pas ; le temps des manches est décompté
 *   de [budgetChronoSecondes], le défi s'arrête quand il est épuisé.
 * Une manche de lettres est réussie par un mot valide d'au moins [NiveauLettres.longueurMinimale]
 * lettres, une manche de chiffres par le compte exact. Le défi terminé est enregistré par
 * [enregistrement] (série = manches réussies).
 *
 * Défi quotidien : [objectif] du tirage du jour ([tirageDefiQuotidien]) ; la réussite du niveau est
 * enregistrée dans [defiQuotidienRepository] pour [jour] par [objectifQuotidienAtteint].
 */
class DefiViewModel(
    val type: TypeDefi,
    val mode: ModeJeu,
    val niveauCode: String,
    private val graine: Long,
    private val enregistrement: EnregistrementDefi?,
    objectif: Int? = null,
    private val defiQuotidienRepository: DefiQuotidienRepository? = null,
    private val jour: String = LocalDate.now().toString(),
) : ViewModel() {
    private val _uiState = MutableStateFlow(
        DefiUiState(
            graineManche = graineManche(1),
            tempsRestantSecondes = if (type == TypeDefi.CHRONO) budgetChronoSecondes(niveauCode) else null,
            objectif = objectif,
        )
    )
    val uiState: StateFlow<DefiUiState> = _uiState.asStateFlow()
    private var chrono: Job? = null
    /**
     * Adds up the seconds of every round, not just the current one. Time between rounds is not
     * counted because the timer is stopped then.
     */
    private var secondesJouees = 0

    init {
        // The first round's timer starts with the view model.
        demarrerChrono()
    }

    /**
     * Example: seed 10, round 3 gives 313. Consecutive rounds get consecutive seeds.
     */
    private fun graineManche(numero: Int) = graine * 31 + numero

    /** Compte le temps de la manche en cours (et le budget en chrono). */
    private fun demarrerChrono() {
        chrono = viewModelScope.launch {
            // Outside chrono, a null budget counts as 1, so the loop only stops on cancel. Only a
            // chrono budget can reach zero and end the challenge.
            while ((_uiState.value.tempsRestantSecondes ?: 1) > 0) {
                delay(1000)
                secondesJouees++
                _uiState.update { it.copy(tempsRestantSecondes = it.tempsRestantSecondes?.minus(1)) }
            }
            terminer()
        }
    }

    /** Fin d'une manche de lettres : [motValide] le mot accepté (ou `null`), [meilleurMot] celui du tirage. */
    fun mancheLettresTerminee(motValide: String?, meilleurMot: String?) {
        val niveau = NiveauLettres.valueOf(niveauCode)
        // SANS_FAUTE passes no best word, so a short word is never tolerated.
        val tolerance = if (type == TypeDefi.SANS_FAUTE) null else meilleurMot
        // No accepted word means a failed round.
        mancheTerminee(motValide != null && motEstReussiDefiLettres(niveau, motValide, niveau.longueurMinimale, tolerance))
    }

    /** Fin d'une manche de chiffres : réussie sur le compte exact. */
    fun mancheChiffresTerminee(detail: DetailChiffresManche) = mancheTerminee(detail.ecartCible == 0)

    private fun mancheTerminee(reussie: Boolean) {
        val etat = _uiState.value
        // A second report for the same round, or any report after the end, is ignored.
        if (etat.termine || etat.derniereMancheReussie != null) return
        chrono?.cancel()
        _uiState.value = etat.copy(serie = etat.serie + if (reussie) 1 else 0, derniereMancheReussie = reussie)
        // Chrono keeps going after a failed round; the other types stop at the first failure.
        if (!reussie && type != TypeDefi.CHRONO) terminer()
    }

    /** Passe à la manche suivante, une fois la précédente terminée. */
    fun mancheSuivante() {
        val etat = _uiState.value
        // Only allowed once the current round has been reported.
        if (etat.termine || etat.derniereMancheReussie == null) return
        _uiState.value = etat.copy(
            numeroManche = etat.numeroManche + 1,
            graineManche = graineManche(etat.numeroManche + 1),
            derniereMancheReussie = null,
        )
        // Each round gets a new timer job, since the previous one was cancelled when the round
        // ended.
        demarrerChrono()
    }

    /** Arrête le défi (fin, ou abandon du joueur) et l'enregistre. */
    fun terminer() {
        val etat = _uiState.value
        if (etat.termine) return
        chrono?.cancel()
        _uiState.value = etat.copy(termine = true)
        // Saves the series and the seconds summed over all rounds.
        enregistrement.lancer(viewModelScope, type, mode, niveauCode, etat.serie, secondesJouees)
    }

    /** Enregistre la réussite du défi quotidien à ce niveau pour [jour] (sans effet hors défi quotidien). */
    suspend fun objectifQuotidienAtteint() {
        // With no profile or no repository, nothing is saved.
        val profilId = enregistrement?.profilId ?: return
        defiQuotidienRepository?.enregistrerReussite(profilId, jour, niveauCode)
    }
}
