package fr.dravenex.chiffreslettres.ui.lettres

import android.os.SystemClock
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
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

/**
 * Manche de lettres au [niveau] : une fois le nombre de voyelles choisi, tirage de
 * [NiveauLettres.nombreLettres] lettres de [seed] dans l'alphabet de la langue du [dictionnaire]
 * ([TirageLettres.tirer]) ; le mot se forme par indices de tuiles. À la validation (ou à la fin du
 * temps), le mot est valide s'il est dans le dictionnaire ; points : [NiveauLettres.score], 0 sinon.
 * Les meilleurs mots sont classés selon ces mêmes points.
 *
 * @param dureeSecondes temps de recherche compté dès le tirage, celui du niveau par défaut ;
 *   `null` : sans limite.
 */
class LettresRoundViewModel(
    private val dictionnaire: DictionnaireIndex,
    configurationAlphabet: ConfigurationAlphabet,
    niveau: NiveauLettres,
    private val seed: Long,
    private val dureeSecondes: Int? = niveau.dureeSecondes,
) : ViewModel() {
    private val alphabet = configurationAlphabet.pour(dictionnaire.langue)
    private val _uiState = MutableStateFlow(
        LettresRoundUiState(niveau = niveau, nombreLettres = niveau.nombreLettres, tempsRestantSecondes = dureeSecondes)
    )
    val uiState: StateFlow<LettresRoundUiState> = _uiState.asStateFlow()
    private var chrono: Job? = null
    private var debut = 0L

    /** Tire les lettres avec [nombre] voyelles ; sans effet une fois le tirage fait. */
    fun choisirNombreVoyelles(nombre: Int) {
        val etat = _uiState.value
        // A second call is ignored, so there is one draw and one timer per round.
        if (etat.tirageTermine) return
        _uiState.value = etat.copy(
            lettresTirees = TirageLettres.tirer(alphabet, etat.nombreLettres, nombre, seed),
            tirageTermine = true,
            nombreVoyellesChoisi = nombre,
        )
        debut = SystemClock.elapsedRealtime()
        if (dureeSecondes != null) chrono = viewModelScope.launch {
            // A zero duration skips the loop and ends the round right after the draw.
            while ((_uiState.value.tempsRestantSecondes ?: 0) > 0) {
                delay(1000)
                _uiState.update { it.copy(tempsRestantSecondes = (it.tempsRestantSecondes ?: 1) - 1) }
            }
            valider()
        }
    }

    /** Ajoute au mot la lettre de la tuile [index], si elle n'y est pas déjà. */
    fun cliquerLettre(index: Int) {
        val etat = _uiState.value
        // Tiles are tracked by index, so two tiles with the same letter can both be used, but each
        // tile only once. Indices outside the draw are ignored.
        if (!etat.tirageTermine || etat.termine || index in etat.indicesUtilises || index !in etat.lettresTirees.indices) return
        _uiState.value = etat.avecIndices(etat.indicesUtilises + index)
    }

    fun annulerLettre() {
        val etat = _uiState.value
        if (!etat.termine) _uiState.value = etat.avecIndices(etat.indicesUtilises.dropLast(1))
    }

    fun effacerMot() {
        val etat = _uiState.value
        if (!etat.termine) _uiState.value = etat.avecIndices(emptyList())
    }

    fun valider() {
        val etat = _uiState.value
        if (!etat.tirageTermine || etat.termine) return
        chrono?.cancel()
        // One scoring rule shared by the player's word and the ranked list, so the two can be
        // compared.
        val score = { mot: String -> etat.niveau.score(mot, alphabet.valeurs) }
        val meilleurs = dictionnaire.dixMeilleursMots(etat.lettresTirees, score)
        val meilleur = meilleurs.firstOrNull()
        // An empty word is never looked up in the dictionary and scores 0.
        val valide = etat.motSaisi.isNotEmpty() && dictionnaire.contient(etat.motSaisi)
        // Timed rounds count the seconds ticked off: 45 s with 12 left gives 33. Untimed rounds
        // use real time since the draw: 83 400 ms gives 83. meilleurMotUnique is true only when
        // exactly one of the listed words has the top score.
        _uiState.value = etat.copy(
            termine = true,
            motJoueurValide = valide,
            scoreObtenu = if (valide) score(etat.motSaisi) else 0,
            meilleurMot = meilleur,
            meilleurMotUnique = meilleur != null && meilleurs.count { score(it) == score(meilleur) } == 1,
            dixMeilleursMots = meilleurs,
            dureeSecondesEcoulees = dureeSecondes?.let { it - (etat.tempsRestantSecondes ?: 0) }
                ?: ((SystemClock.elapsedRealtime() - debut) / 1000).toInt(),
        )
    }

    /**
     * The word is rebuilt from the indices, so it always matches the tiles in use.
     */
    private fun LettresRoundUiState.avecIndices(indices: List<Int>) =
        copy(indicesUtilises = indices, motSaisi = indices.map { lettresTirees[it] }.joinToString(""))
}
