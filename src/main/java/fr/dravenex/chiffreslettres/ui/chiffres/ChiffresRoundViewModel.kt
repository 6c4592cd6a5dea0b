/*
 * Runs one numbers round. The draw gives the starting tokens, and the player combines two tokens
 * with an operator into a new one. The state flow exposes the tokens, the selection, the operation
 * log and the remaining time. Each accepted combination pushes the previous tokens and log onto a
 * history, so it can be undone one step at a time; clearing returns to the starting tokens. When a
 * duration is set, a countdown coroutine calls valider at zero. valider freezes the state, runs
 * the solver on the plates and scores the best token against the solver's best value.
 */
package fr.dravenex.chiffreslettres.ui.chiffres

import android.os.SystemClock
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import fr.dravenex.chiffreslettres.numbers.Expression
import fr.dravenex.chiffreslettres.numbers.Niveau
import fr.dravenex.chiffreslettres.numbers.Operation
import fr.dravenex.chiffreslettres.numbers.Solveur
import fr.dravenex.chiffreslettres.numbers.TirageChiffres
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.math.abs

/** État d'une manche de chiffres ; [detailFinal], [scoreObtenu] et [solutionSolveur] sont remplis à la fin. */
data class ChiffresRoundUiState(
    val niveau: Niveau,
    val cible: Int,
    val jetons: List<Jeton>,
    val premierSelectionne: Jeton? = null,
    val operateurSelectionne: Operation? = null,
    val operationsEffectuees: List<String> = emptyList(),
    val tempsRestantSecondes: Int?,
    val termine: Boolean = false,
    val scoreObtenu: Int? = null,
    val detailFinal: DetailChiffresManche,
    val solutionSolveur: Expression? = null,
)

/**
 * Manche de chiffres au [niveau] : plaques et cible tirées de [seed] ([TirageChiffres.tirer]).
 * Le joueur choisit un jeton, un opérateur permis puis un second jeton ; le résultat remplace les
 * deux et reste choisi. Une opération non permise (division non exacte, différence négative)
 * est refusée sans rien changer.
 *
 * À la validation (ou à la fin du temps), le jeton le plus proche de la cible compte ; points :
 * [Niveau.score] de son écart au-delà du meilleur compte du [Solveur].
 *
 * @param dureeSecondes temps imparti, celui du niveau par défaut ; `null` : sans limite.
 */
class ChiffresRoundViewModel(
    niveau: Niveau,
    seed: Long,
    private val dureeSecondes: Int? = niveau.dureeSecondes,
) : ViewModel() {
    /**
     * The same niveau and seed always give the same six plates and cible.
     */
    private val tirage = TirageChiffres.tirer(niveau, seed)
    /**
     * Plate tokens take ids 0 to 5 from their index; new tokens continue from prochainId, which is
     * never decremented, so ids do not repeat within a round even after an undo.
     */
    private val jetonsDepart = tirage.plaques.mapIndexed { i, plaque -> Jeton(i, Expression.Nombre(plaque)) }
    private var prochainId = jetonsDepart.size
    /**
     * Each entry holds the tokens and log as they were before one combination;
     * annulerDerniereOperation pops one entry and effacerCalcul empties the history.
     */
    private val historique = ArrayDeque<Etape>()
    /**
     * Monotonic start time, used for elapsed time only when the round has no time limit.
     */
    private val debut = SystemClock.elapsedRealtime()

    /**
     * detailFinal starts with placeholder zeros and nulls; valider replaces it.
     */
    private val _uiState = MutableStateFlow(
        ChiffresRoundUiState(
            niveau = niveau,
            cible = tirage.cible,
            jetons = jetonsDepart,
            tempsRestantSecondes = dureeSecondes,
            detailFinal = DetailChiffresManche(tirage.cible, 0, null, null, dureeSecondes, null, 0),
        )
    )
    val uiState: StateFlow<ChiffresRoundUiState> = _uiState.asStateFlow()

    /**
     * null when dureeSecondes is null: there is no countdown, and the round ends only through an
     * explicit valider.
     */
    private val chrono = dureeSecondes?.let {
        viewModelScope.launch {
            // One tick per second; with 60 s, 60 updates bring it to 0 and then valider runs. An
            // earlier valider cancels this job during delay, so the trailing call never runs.
            while ((_uiState.value.tempsRestantSecondes ?: 0) > 0) {
                delay(1000)
                _uiState.update { it.copy(tempsRestantSecondes = (it.tempsRestantSecondes ?: 1) - 1) }
            }
            // valider returns at once if the round has already ended.
            valider()
        }
    }

    fun cliquerJeton(jeton: Jeton) {
        val etat = _uiState.value
        // Clicks after the end, or on a token no longer on the board, are ignored.
        if (etat.termine || etat.jetons.none { it.id == jeton.id }) return
        val premier = etat.premierSelectionne
        val op = etat.operateurSelectionne
        _uiState.value = when {
            // Clicking the selected first token again clears the selection and the operator.
            premier?.id == jeton.id -> etat.copy(premierSelectionne = null, operateurSelectionne = null)
            // With no operator chosen yet, the clicked token becomes the first operand and
            // replaces any earlier choice.
            premier == null || op == null -> etat.copy(premierSelectionne = jeton)
            else -> {
                // The first token is the left operand; a result that is not allowed, such as 7 − 9
                // or 7 ÷ 2, returns with the state untouched, selection included.
                val expression = Expression.combiner(premier.expression, op, jeton.expression) ?: return
                // History is pushed only after the combination is known to be valid, so a refused
                // move never becomes an undo step.
                historique.addLast(Etape(etat.jetons, etat.operationsEffectuees))
                val nouveau = Jeton(prochainId++, expression)
                // Example: first 75, operator +, then 25. Token 75 leaves the board, a new token
                // 100 takes the place of 25 and becomes the first operand, and the log gains "75 +
                // 25 = 100", the last line of etapes().
                etat.copy(
                    jetons = etat.jetons.mapNotNull {
                        when (it.id) {
                            premier.id -> null
                            jeton.id -> nouveau
                            else -> it
                        }
                    },
                    premierSelectionne = nouveau,
                    operateurSelectionne = null,
                    operationsEffectuees = etat.operationsEffectuees + expression.etapes().last(),
                )
            }
        }
    }

    /** Choisit [op] (ou le retire s'il l'était) une fois un premier jeton choisi. */
    fun cliquerOperateur(op: Operation) {
        val etat = _uiState.value
        // The operator must belong to the level, so DIVISE is refused at EMILE; clicking the
        // current operator again deselects it.
        if (etat.termine || op !in etat.niveau.operations || etat.premierSelectionne == null) return
        _uiState.value = etat.copy(operateurSelectionne = op.takeIf { it != etat.operateurSelectionne })
    }

    fun annulerDerniereOperation() {
        if (_uiState.value.termine) return
        // With nothing to undo, it returns and leaves the selection as it is.
        val etape = historique.removeLastOrNull() ?: return
        _uiState.update {
            // The selection is cleared because the selected token may not be among the restored
            // tokens.
            it.copy(jetons = etape.jetons, operationsEffectuees = etape.operationsEffectuees, premierSelectionne = null, operateurSelectionne = null)
        }
    }

    /** Revient aux plaques du tirage. */
    fun effacerCalcul() {
        if (_uiState.value.termine) return
        // Clearing the history means the return to the plates cannot itself be undone.
        historique.clear()
        _uiState.update {
            it.copy(jetons = jetonsDepart, operationsEffectuees = emptyList(), premierSelectionne = null, operateurSelectionne = null)
        }
    }

    fun valider() {
        val etat = _uiState.value
        // Guards against a second call when the button and the timer both fire.
        if (etat.termine) return
        // Stops the countdown so the remaining time freezes at the value being scored.
        chrono?.cancel()
        val cible = tirage.cible
        // The solver runs on the calling thread with only the level's operations, so its best
        // value is one the player could also reach.
        val solution = Solveur.resoudre(tirage.plaques, cible, etat.niveau.operations)
        // The closest token on the board counts, not necessarily the last result; each combination
        // replaces two tokens with one, so at least one always remains.
        val ecart = etat.jetons.minOf { abs(it.expression.resultat - cible) }
        // solution is null only when there are no plates, and then the optimal gap is 0.
        val ecartOptimal = solution?.let { abs(it.resultat - cible) } ?: 0
        // Lists every operation still contained in the board's tokens; undone steps are gone, so
        // (75 + 25) × 4 counts 2.
        val calculs = etat.jetons.flatMap { it.expression.calculs() }
        // With a limit, the elapsed time is the duration minus what remains, for example 120 − 35
        // = 85; without one, it is the whole seconds since construction.
        val ecoule = dureeSecondes?.let { it - (etat.tempsRestantSecondes ?: 0) }
            ?: ((SystemClock.elapsedRealtime() - debut) / 1000).toInt()
        // Only the gap beyond the solver's best is scored. Example: cible 500, solver best 498
        // (gap 2), player 504 (gap 4), so score(2) gives 7 from EMILE to NESTOR and 5 at MONIQUE
        // or MATHIEU.
        _uiState.value = etat.copy(
            termine = true,
            premierSelectionne = null,
            operateurSelectionne = null,
            scoreObtenu = etat.niveau.score(ecart - ecartOptimal),
            solutionSolveur = solution,
            detailFinal = DetailChiffresManche(
                cible = cible,
                nombreOperations = calculs.size,
                maxEtapeIntermediaire = calculs.maxOfOrNull { it.resultat },
                dureeSecondesEcoulees = ecoule,
                tempsRestantSecondes = etat.tempsRestantSecondes,
                ecartCible = ecart,
                operateursUtilises = calculs.map { it.operation }.distinct().size,
            ),
        )
    }

    /**
     * Post-order: the left sub-steps, then the right ones, then this step; a plate adds nothing.
     */
    private fun Expression.calculs(): List<Expression.Calcul> =
        if (this is Expression.Calcul) gauche.calculs() + droite.calculs() + this else emptyList()
}
