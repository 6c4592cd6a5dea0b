package fr.dravenex.chiffreslettres.ui.defi

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import fr.dravenex.chiffreslettres.data.ModeJeu
import fr.dravenex.chiffreslettres.data.TypeDefi
import fr.dravenex.chiffreslettres.data.alphabet.ConfigurationAlphabet
import fr.dravenex.chiffreslettres.dictionary.DictionnaireIndex
import fr.dravenex.chiffreslettres.letters.NiveauLettres
import fr.dravenex.chiffreslettres.letters.TirageLettres
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Temps d'un défi mots max ou objectifs points (et d'un duel de mots en duo), en secondes. */
const val DUREE_DEFI_TIRAGE_SECONDES = 300

/** Motif du refus d'un mot au défi mots max. */
enum class RaisonRejetMotDefiMotsMax { TROP_COURT, DEJA_TROUVE, INVALIDE }

/** Motif de la fin du défi mots max. */
enum class RaisonFinDefiMotsMax { TEMPS_ECOULE, TOUS_MOTS_TROUVES, VOLONTAIRE }

/**
 * État du défi mots max. [motsPossibles] : les mots du dictionnaire que le tirage permet, d'au
 * moins [seuilEffectif] lettres ; [motRejeteTransitoire] : dernier mot refusé, effacé à la lettre
 * suivante.
 */
data class DefiMotsMaxUiState(
    val nombreLettres: Int,
    val seuilEffectif: Int,
    val tempsRestantSecondes: Int,
    val lettresTirees: List<Char> = emptyList(),
    val tirageTermine: Boolean = false,
    val indicesUtilises: List<Int> = emptyList(),
    val motSaisi: String = "",
    val motsTrouves: List<String> = emptyList(),
    val motsPossibles: List<String> = emptyList(),
    val motRejeteTransitoire: String? = null,
    val raisonRejetTransitoire: RaisonRejetMotDefiMotsMax? = null,
    val termine: Boolean = false,
    val raisonFin: RaisonFinDefiMotsMax? = null,
)

/**
 * Défi mots max au [niveau] : un seul tirage de [seed] ([TirageLettres.tirer]), puis le plus de mots
 * possible en [dureeSecondes]. Un mot doit avoir au moins la longueur minimale du niveau, ramenée
 * à celle du plus long mot du tirage s'il est plus court ([DefiMotsMaxUiState.seuilEffectif]).
 * Le défi terminé (tirage fait) est enregistré par [enregistrement] ([TypeDefi.MOTS_MAX], série =
 * mots trouvés) ; sans enregistrement (duel de mots en duo), rien n'est enregistré.
 */
class DefiMotsMaxViewModel(
    private val dictionnaire: DictionnaireIndex,
    configurationAlphabet: ConfigurationAlphabet,
    private val niveau: NiveauLettres,
    private val seed: Long,
    private val dureeSecondes: Int = DUREE_DEFI_TIRAGE_SECONDES,
    private val enregistrement: EnregistrementDefi? = null,
) : ViewModel() {
    private val alphabet = configurationAlphabet.pour(dictionnaire.langue)
    private val _uiState = MutableStateFlow(
        DefiMotsMaxUiState(niveau.nombreLettres, niveau.longueurMinimale, dureeSecondes)
    )
    val uiState: StateFlow<DefiMotsMaxUiState> = _uiState.asStateFlow()
    private var chrono: Job? = null

    /** Tire les lettres avec [nombre] voyelles et lance le temps ; sans effet une fois le tirage fait. */
    fun choisirNombreVoyelles(nombre: Int) {
        val etat = _uiState.value
        if (etat.tirageTermine || etat.termine) return
        val lettres = TirageLettres.tirer(alphabet, etat.nombreLettres, nombre, seed)
        val tous = dictionnaire.motsPossibles(lettres)
        // The first word is taken as the longest one. With no word at all, the level minimum
        // stays. Example: a minimum of 6 and a longest word of 5 letters gives a threshold of 5.
        val seuil = minOf(niveau.longueurMinimale, tous.firstOrNull()?.length ?: niveau.longueurMinimale)
        _uiState.value = etat.copy(
            lettresTirees = lettres,
            tirageTermine = true,
            seuilEffectif = seuil,
            motsPossibles = tous.filter { it.length >= seuil },
        )
        // Ticks once a second until zero, then ends with TEMPS_ECOULE. The cancel in `finir` stops
        // it earlier on any other end.
        chrono = viewModelScope.launch {
            while (_uiState.value.tempsRestantSecondes > 0) {
                delay(1000)
                _uiState.update { it.copy(tempsRestantSecondes = it.tempsRestantSecondes - 1) }
            }
            finir(RaisonFinDefiMotsMax.TEMPS_ECOULE)
        }
    }

    fun cliquerLettre(index: Int) {
        val etat = _uiState.value
        // Ignored before the draw, after the end, for a letter already used, or for an
        // out-of-range index, so each drawn letter is used at most once.
        if (!etat.tirageTermine || etat.termine || index in etat.indicesUtilises || index !in etat.lettresTirees.indices) return
        _uiState.value = etat.avecIndices(etat.indicesUtilises + index)
            .copy(motRejeteTransitoire = null, raisonRejetTransitoire = null)
    }

    fun annulerLettre() {
        val etat = _uiState.value
        // `dropLast` on an empty list gives an empty list, so undoing with nothing typed does
        // nothing.
        if (!etat.termine) _uiState.value = etat.avecIndices(etat.indicesUtilises.dropLast(1))
    }

    fun effacerMot() {
        val etat = _uiState.value
        if (!etat.termine) _uiState.value = etat.avecIndices(emptyList())
    }

    /** Propose le mot saisi : refusé (trop court, déjà trouvé, hors dictionnaire) ou ajouté aux mots trouvés. */
    fun valider() {
        val etat = _uiState.value
        val mot = etat.motSaisi
        // An empty word is ignored and shows no rejection.
        if (!etat.tirageTermine || etat.termine || mot.isEmpty()) return
        // Checks run in order, so a word that is both too short and already found reports
        // TROP_COURT.
        val raison = when {
            mot.length < etat.seuilEffectif -> RaisonRejetMotDefiMotsMax.TROP_COURT
            mot in etat.motsTrouves -> RaisonRejetMotDefiMotsMax.DEJA_TROUVE
            !dictionnaire.contient(mot) -> RaisonRejetMotDefiMotsMax.INVALIDE
            else -> null
        }
        // The input is cleared whether the word is accepted or refused.
        _uiState.value = etat.avecIndices(emptyList()).copy(
            motsTrouves = if (raison == null) etat.motsTrouves + mot else etat.motsTrouves,
            motRejeteTransitoire = mot.takeIf { raison != null },
            raisonRejetTransitoire = raison,
        )
        // Ends once the number of found words reaches the number of possible words.
        if (raison == null && _uiState.value.motsTrouves.size >= etat.motsPossibles.size) {
            finir(RaisonFinDefiMotsMax.TOUS_MOTS_TROUVES)
        }
    }

    /** Arrête le défi à la demande du joueur. */
    fun terminer() = finir(RaisonFinDefiMotsMax.VOLONTAIRE)

    private fun finir(raison: RaisonFinDefiMotsMax) {
        val etat = _uiState.value
        // Several ends can arrive (timer, all words found, the player). Only the first one counts
        // and is saved.
        if (etat.termine) return
        chrono?.cancel()
        _uiState.value = etat.copy(termine = true, raisonFin = raison)
        // Stopping before the draw saves nothing.
        if (etat.tirageTermine) {
            enregistrement.lancer(
                viewModelScope, TypeDefi.MOTS_MAX, ModeJeu.LETTRES, niveau.name,
                etat.motsTrouves.size, dureeSecondes - etat.tempsRestantSecondes,
            )
        }
    }

    /**
     * The word is rebuilt from the indices in click order: letters [A, B, C] with indices [2, 0]
     * give "CA".
     */
    private fun DefiMotsMaxUiState.avecIndices(indices: List<Int>) =
        copy(indicesUtilises = indices, motSaisi = indices.map { lettresTirees[it] }.joinToString(""))
}
