package fr.dravenex.chiffreslettres.ui.defi

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import fr.dravenex.chiffreslettres.data.ModeJeu
import fr.dravenex.chiffreslettres.data.TypeDefi
import fr.dravenex.chiffreslettres.data.alphabet.ConfigurationAlphabet
import fr.dravenex.chiffreslettres.dictionary.DictionnaireIndex
import fr.dravenex.chiffreslettres.letters.BaremeLettres
import fr.dravenex.chiffreslettres.letters.NiveauLettres
import fr.dravenex.chiffreslettres.letters.ObjectifPoints
import fr.dravenex.chiffreslettres.letters.TirageLettres
import kotlin.random.Random
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Motif de la fin du défi objectifs points. */
enum class RaisonFinDefiObjectifsPoints { TOUS_OBJECTIFS_ATTEINTS, TEMPS_ECOULE, VOLONTAIRE }

/**
 * État du défi objectifs points. [scoreMotSaisi] : valeur du mot en cours selon [bareme] ;
 * [motsPossibles] : les mots du tirage dont la valeur tombe sur un objectif.
 */
data class DefiObjectifsPointsUiState(
    val nombreLettres: Int,
    val bareme: Map<Char, Int>,
    val tempsRestantSecondes: Int,
    val objectifs: List<ObjectifPoints> = emptyList(),
    val lettresTirees: List<Char> = emptyList(),
    val tirageTermine: Boolean = false,
    val indicesUtilises: List<Int> = emptyList(),
    val motSaisi: String = "",
    val scoreMotSaisi: Int = 0,
    val motsTrouves: List<String> = emptyList(),
    val motsPossibles: List<String> = emptyList(),
    val motRejeteTransitoire: String? = null,
    val raisonRejetTransitoire: RaisonRejetMotDefiObjectifsPoints? = null,
    val termine: Boolean = false,
    val raisonFin: RaisonFinDefiObjectifsPoints? = null,
)

/**
 * Défi objectifs points au [niveau] : un tirage de [seed], puis des mots dont la valeur (barème de
 * la langue) tombe exactement sur un objectif pas encore atteint, en [dureeSecondes].
 * Les objectifs, 3 par rang de niveau (3 à Émile … 15 à Mathieu, moins si le tirage en offre
 * moins), sont des valeurs distinctes de mots du tirage ayant au moins la longueur minimale du
 * niveau : plus élevées aux niveaux hauts. Le défi terminé est enregistré par [enregistrement]
 * ([TypeDefi.OBJECTIFS_POINTS], série = objectifs atteints).
 */
class DefiObjectifsPointsViewModel(
    private val dictionnaire: DictionnaireIndex,
    configurationAlphabet: ConfigurationAlphabet,
    private val niveau: NiveauLettres,
    private val seed: Long,
    private val dureeSecondes: Int = DUREE_DEFI_TIRAGE_SECONDES,
    private val enregistrement: EnregistrementDefi? = null,
) : ViewModel() {
    private val alphabet = configurationAlphabet.pour(dictionnaire.langue)
    private val _uiState = MutableStateFlow(
        DefiObjectifsPointsUiState(niveau.nombreLettres, alphabet.valeurs, dureeSecondes)
    )
    val uiState: StateFlow<DefiObjectifsPointsUiState> = _uiState.asStateFlow()
    private var chrono: Job? = null

    /**
     * Scores use the letter values of the dictionary's language, the same ones shown through
     * `bareme`.
     */
    private fun score(mot: String) = BaremeLettres.scoreMot(mot, alphabet.valeurs)

    /** Tire les lettres avec [nombre] voyelles, fixe les objectifs et lance le temps. */
    fun choisirNombreVoyelles(nombre: Int) {
        val etat = _uiState.value
        if (etat.tirageTermine || etat.termine) return
        val lettres = TirageLettres.tirer(alphabet, etat.nombreLettres, nombre, seed)
        val tous = dictionnaire.motsPossibles(lettres)
        // With no word at all, the threshold falls to 0 and every value list stays empty.
        val seuil = minOf(niveau.longueurMinimale, tous.firstOrNull()?.length ?: 0)
        // Distinct values are sorted before the seeded shuffle, so the chosen targets depend only
        // on the seed and the set of values, not on word order. The final sort lists them in
        // ascending order. Example: rank 0 takes 3 targets; if the draw has only 2 distinct
        // values, it takes 2.
        val points = tous.filter { it.length >= seuil }.map(::score).distinct().sorted()
            .shuffled(Random(seed)).take(3 * (niveau.ordinal + 1)).sorted()
        _uiState.value = etat.copy(
            lettresTirees = lettres,
            tirageTermine = true,
            objectifs = points.map { ObjectifPoints(it) },
            motsPossibles = tous.filter { score(it) in points },
        )
        // Same one-second countdown as the other timers; it ends with TEMPS_ECOULE at zero.
        chrono = viewModelScope.launch {
            while (_uiState.value.tempsRestantSecondes > 0) {
                delay(1000)
                _uiState.update { it.copy(tempsRestantSecondes = it.tempsRestantSecondes - 1) }
            }
            finir(RaisonFinDefiObjectifsPoints.TEMPS_ECOULE)
        }
    }

    fun cliquerLettre(index: Int) {
        val etat = _uiState.value
        // Ignored before the draw, after the end, for a used letter, or for an out-of-range index.
        if (!etat.tirageTermine || etat.termine || index in etat.indicesUtilises || index !in etat.lettresTirees.indices) return
        _uiState.value = etat.avecIndices(etat.indicesUtilises + index)
            .copy(motRejeteTransitoire = null, raisonRejetTransitoire = null)
    }

    fun annulerLettre() {
        val etat = _uiState.value
        if (!etat.termine) _uiState.value = etat.avecIndices(etat.indicesUtilises.dropLast(1))
    }

    fun effacerMot() {
        val etat = _uiState.value
        if (!etat.termine) _uiState.value = etat.avecIndices(emptyList())
    }

    /** Propose le mot saisi : il atteint le premier objectif restant de sa valeur, sinon il est refusé. */
    fun valider() {
        val etat = _uiState.value
        val mot = etat.motSaisi
        if (!etat.tirageTermine || etat.termine || mot.isEmpty()) return
        // Target values are distinct, so at most one target matches. A value already reached is
        // refused as SCORE_SANS_OBJECTIF.
        val cible = etat.objectifs.indexOfFirst { !it.atteint && it.points == score(mot) }
        val raison = when {
            // The dictionary is checked first, so an unknown word reports INVALIDE even when its
            // score hits a target. Length is not checked here.
            !dictionnaire.contient(mot) -> RaisonRejetMotDefiObjectifsPoints.INVALIDE
            cible < 0 -> RaisonRejetMotDefiObjectifsPoints.SCORE_SANS_OBJECTIF
            else -> null
        }
        val objectifs = if (raison == null) {
            // Only the matched target is marked as reached.
            etat.objectifs.mapIndexed { i, o -> if (i == cible) o.copy(atteint = true) else o }
        } else etat.objectifs
        _uiState.value = etat.avecIndices(emptyList()).copy(
            objectifs = objectifs,
            motsTrouves = if (raison == null) etat.motsTrouves + mot else etat.motsTrouves,
            motRejeteTransitoire = mot.takeIf { raison != null },
            raisonRejetTransitoire = raison,
        )
        // An accepted word implies at least one target exists, so `all` cannot succeed on an empty
        // list here.
        if (raison == null && objectifs.all { it.atteint }) finir(RaisonFinDefiObjectifsPoints.TOUS_OBJECTIFS_ATTEINTS)
    }

    /** Arrête le défi à la demande du joueur. */
    fun terminer() = finir(RaisonFinDefiObjectifsPoints.VOLONTAIRE)

    private fun finir(raison: RaisonFinDefiObjectifsPoints) {
        val etat = _uiState.value
        // Only the first end counts; later calls from the timer or the player do nothing.
        if (etat.termine) return
        chrono?.cancel()
        _uiState.value = etat.copy(termine = true, raisonFin = raison)
        if (etat.tirageTermine) {
            enregistrement.lancer(
                viewModelScope, TypeDefi.OBJECTIFS_POINTS, ModeJeu.LETTRES, niveau.name,
                etat.objectifs.count { it.atteint }, dureeSecondes - etat.tempsRestantSecondes,
            )
        }
    }

    private fun DefiObjectifsPointsUiState.avecIndices(indices: List<Int>): DefiObjectifsPointsUiState {
        val mot = indices.map { lettresTirees[it] }.joinToString("")
        // `scoreMotSaisi` is recomputed with every change to `motSaisi`, so the two never drift
        // apart.
        return copy(indicesUtilises = indices, motSaisi = mot, scoreMotSaisi = score(mot))
    }
}
