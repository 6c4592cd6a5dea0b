/*
 * Runs a word duel between two devices. The host's configurer picks a seed and sends it with the
 * settings, and demarrerTirage rebuilds the same letters and word list from that seed. Played
 * words, withdrawals and end decisions then travel over the ConnexionSocket. A connection starts
 * with heberger or rechercher then rejoindre, and attendreHandshake stores the connection and role
 * and starts listening. quitter tears all of this down before any new attempt. Both
 * terminerConfrontation and conclureDuo end in enregistrer, and the enregistre flag limits each
 * draw to one saved session.
 */
package fr.dravenex.chiffreslettres.network

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import fr.dravenex.chiffreslettres.data.HistoriqueRepository
import fr.dravenex.chiffreslettres.data.MancheEntity
import fr.dravenex.chiffreslettres.data.ModeJeu
import fr.dravenex.chiffreslettres.data.SessionEntity
import fr.dravenex.chiffreslettres.data.TypePartie
import fr.dravenex.chiffreslettres.data.alphabet.ConfigurationAlphabet
import fr.dravenex.chiffreslettres.dictionary.DictionnaireIndex
import fr.dravenex.chiffreslettres.letters.BaremeLettres
import fr.dravenex.chiffreslettres.letters.NiveauLettres
import fr.dravenex.chiffreslettres.letters.TirageLettres
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.random.Random

/** Temps d'un duel de mots, dans chaque sous-mode. */
const val DUREE_DUEL_SECONDES = 300

/** Voyelles du tirage d'un duel (le sous-mode DUO les choisit aussi : 3). */
const val NOMBRE_VOYELLES_DUEL = 3

/** Duel vu de ce côté ; [gagnant] reste null tant que le duel n'est pas fini. */
data class EtatDuelMots(
    val lettresTirees: List<Char> = emptyList(),
    val indicesUtilises: List<Int> = emptyList(),
    val motSaisi: String = "",
    val motRejete: String? = null,
    val raisonRejet: RaisonRejetMotDuelMots? = null,
    val motsTrouves: List<String> = emptyList(),
    val motsPossibles: List<String> = emptyList(),
    val tempsRestantSecondes: Int = DUREE_DUEL_SECONDES,
    val gagnant: Boolean? = null,
    val raisonFin: RaisonFinConfrontation? = null,
)

/**
 * Duel de mots en réseau. L'hôte configure ([configurer]) et envoie une graine ; les deux côtés
 * tirent les mêmes lettres. DUO : chacun joue le même tirage en défi mots max, puis les listes
 * s'échangent ([envoyerResultatDuo]) ; le plus de mots gagne. CONFRONTATION / POINTS : course à
 * [objectifMots] mots (ou points) sur un tirage commun, un mot pris par l'un est refusé à l'autre ;
 * l'hôte tranche à la fin du temps. Le duel fini est enregistré ([TypePartie.DUEL_MOTS]).
 */
class DuelMotsReseauViewModel(
    private val context: Context,
    private val historiqueRepository: HistoriqueRepository,
    private val profilId: Long,
    private val profil: ProfilReseau,
    private val dictionnaire: DictionnaireIndex,
    configurationAlphabet: ConfigurationAlphabet,
) : ViewModel() {
    /**
     * The alphabet comes from the dictionary's own language, so the drawn letters, the words
     * checked and the POINTS scale all belong to one language.
     */
    private val alphabet = configurationAlphabet.pour(dictionnaire.langue)
    val bareme: Map<Char, Int> = alphabet.valeurs

    /**
     * These backing flows are internal, so other code in this module can write them, while only
     * their read-only StateFlow views are public.
     */
    internal val _etat = MutableStateFlow<EtatPartieReseau>(EtatPartieReseau.Preparation)
    val etat: StateFlow<EtatPartieReseau> = _etat.asStateFlow()
    internal val _partiesTrouvees = MutableStateFlow<List<CibleDecouverte>>(emptyList())
    val partiesTrouvees: StateFlow<List<CibleDecouverte>> = _partiesTrouvees.asStateFlow()
    internal val _erreurJeu = MutableStateFlow<String?>(null)
    val erreurJeu: StateFlow<String?> = _erreurJeu.asStateFlow()
    /**
     * Null until demarrerTirage publishes a seed, which it does as its last step, and null again
     * after quitter.
     */
    internal val _seed = MutableStateFlow<Long?>(null)
    val seed: StateFlow<Long?> = _seed.asStateFlow()

    /**
     * The whole duel state is replaced by copy on each change, so guards that read _duel.value
     * once work on a consistent snapshot.
     */
    private val _duel = MutableStateFlow(EtatDuelMots())
    val duel: StateFlow<EtatDuelMots> = _duel.asStateFlow()
    internal val _motsTrouvesAdversaire = MutableStateFlow<List<String>>(emptyList())
    val motsTrouvesAdversaire: StateFlow<List<String>> = _motsTrouvesAdversaire.asStateFlow()
    /**
     * Both DUO lists stay null until that side's result is known. conclureDuo acts only once both
     * are set, and a non-null _motsDuoMoi makes a second envoyerResultatDuo do nothing.
     */
    private val _motsDuoMoi = MutableStateFlow<List<String>?>(null)
    val motsDuoMoi: StateFlow<List<String>?> = _motsDuoMoi.asStateFlow()
    private val _motsDuoAdversaire = MutableStateFlow<List<String>?>(null)
    val motsDuoAdversaire: StateFlow<List<String>?> = _motsDuoAdversaire.asStateFlow()

    /**
     * Defaults until configurer runs. rejouer reuses these values unchanged. In DUO the objective
     * is stored as 0.
     */
    var sousMode = SousModeDuelMots.DUO
    var niveau = NiveauLettres.EMILE
    var objectifMots = 0
    var atteindreExactement = false
    /**
     * Null until a handshake completes and again after quitter. configurer and the end-of-time
     * decision act only when it is HOTE.
     */
    var role: RoleReseau? = null
        private set
    val peutRejouer: Boolean get() = role == RoleReseau.HOTE
    /** Longueur minimale d'un mot : celle du niveau, ou celle du plus long mot du tirage s'il est plus court. */
    var seuilRequis = niveau.longueurMinimale
        private set
    /**
     * Reset by each demarrerTirage and set by enregistrer, so a duel is saved at most once, even
     * when a local end and a received end both reach the saving step.
     */
    internal var enregistre = false

    private var connexion: ConnexionSocket? = null
    private var tacheConnexion: Job? = null
    private var tacheRecherche: Job? = null
    private var ecoute: Job? = null
    private var chrono: Job? = null
    /**
     * Kept from envoyerResultatDuo until conclureDuo, which may run only later, when the
     * opponent's list arrives.
     */
    private var dureeDuoSecondes = 0

    fun heberger(transport: TransportReseau) = heberger(fluxHote(context, transport, profil.pseudo))

    /** Suit un flux d'hôte ([HoteWifi.heberger], [HoteBluetooth.heberger]) jusqu'au handshake. */
    fun heberger(flux: Flow<EtatHote>) {
        // quitter first cancels any earlier hosting, search or connection, so only one attempt is
        // live at a time.
        quitter()
        tacheConnexion = viewModelScope.launch {
            try {
                choisirHote(flux)
            } catch (e: CancellationException) {
                throw e
            } catch (_: Exception) {
                _etat.value = EtatPartieReseau.Erreur("Impossible d'héberger la partie.")
            }
        }
    }

    fun rechercher(transport: TransportReseau) {
        quitter()
        tacheRecherche = viewModelScope.launch {
            val flux = when (transport) {
                TransportReseau.WIFI -> choisirInvite(InviteWifi(context).rechercherParties())
                TransportReseau.BLUETOOTH -> BluetoothCiblesFlow(InviteBluetooth(context).rechercherAppareils())
            }
            // runCatching swallows discovery failures, so a failed search shows no error state.
            runCatching { collecterPartiesTrouvees(flux) }
        }
    }

    fun rejoindre(cible: CibleDecouverte) {
        // Only the search and a pending connection attempt are cancelled here, not a full quitter,
        // and the state goes back to Preparation while joining.
        tacheRecherche?.cancel()
        tacheConnexion?.cancel()
        _etat.value = EtatPartieReseau.Preparation
        tacheConnexion = viewModelScope.launch {
            val connexion = try {
                rejoindreCible(context, cible, profil)
            } catch (e: CancellationException) {
                throw e
            } catch (_: Exception) {
                _etat.value = EtatPartieReseau.Erreur("Impossible de rejoindre la partie de ${cible.nom}.")
                return@launch
            }
            // Opening the socket is not enough: the state moves to Connecte only once
            // attendreHandshake has received the remote Bonjour.
            attendreHandshake(connexion, RoleReseau.INVITE)
        }
    }

    internal suspend fun attendreHandshake(connexion: ConnexionSocket, role: RoleReseau) {
        val bonjour = try {
            // A NoSuchElementException here means the connection ended before any Bonjour arrived.
            // The socket is closed and an error state replaces the wait.
            attendreBonjourDistant(connexion)
        } catch (_: NoSuchElementException) {
            connexion.fermer()
            _etat.value = EtatPartieReseau.Erreur("La connexion a été fermée avant le handshake.")
            return
        }
        // Only the host sends its Bonjour here, and only after it has read the remote one.
        if (role == RoleReseau.HOTE) connexion.envoyer(MessageReseau.Bonjour(profil))
        this.connexion = connexion
        this.role = role
        // Listening and monitoring share the ecoute job, so one cancel in quitter stops both.
        // runCatching keeps a failing listener from cancelling the monitor through the shared
        // parent.
        ecoute = viewModelScope.launch {
            launch { runCatching { ecouterMessages(connexion) } }
            surveillerConnexion(connexion)
        }
        // Connecte is published last, after connexion and role are set, so anything reacting to it
        // finds them in place.
        _etat.value = EtatPartieReseau.Connecte(bonjour.profil, role)
    }

    /** Hôte : règle le duel (comme [fr.dravenex.chiffreslettres.ui.duelmots.ChoixModeDuelMotsScreen]) et le lance des deux côtés. */
    fun configurer(sousMode: SousModeDuelMots, niveau: NiveauLettres, objectif: Int?, atteindreExactement: Boolean) {
        // Only the host configures; on a guest, or with no role yet, this call does nothing.
        if (role != RoleReseau.HOTE) return
        this.sousMode = sousMode
        this.niveau = niveau
        // A null objective, which rejouer passes in DUO, is stored as 0 but is still sent as null
        // in the message.
        objectifMots = objectif ?: 0
        this.atteindreExactement = atteindreExactement
        // A fresh seed per duel is sent with the settings so the other side can reproduce the same
        // draw.
        val seed = Random.nextLong()
        connexion?.envoyer(MessageReseau.ConfigurationDuelMots(sousMode.name, niveau.name, objectif, atteindreExactement, seed))
        demarrerTirage(seed)
    }

    /** Hôte : même duel, nouvelle graine ; l'invité attend. */
    fun rejouer() =
        configurer(sousMode, niveau, objectifMots.takeIf { sousMode != SousModeDuelMots.DUO }, atteindreExactement)

    /** Nouveau duel sur [seed] ; hors DUO, tire les lettres et lance le temps. */
    internal fun demarrerTirage(seed: Long) {
        chrono?.cancel()
        enregistre = false
        _erreurJeu.value = null
        _motsTrouvesAdversaire.value = emptyList()
        _motsDuoMoi.value = null
        _motsDuoAdversaire.value = null
        // DUO draws no letters here, so tous is empty, seuilRequis stays at the level minimum and
        // no timer starts.
        val lettres = if (sousMode == SousModeDuelMots.DUO) emptyList()
            else TirageLettres.tirer(alphabet, niveau.nombreLettres, NOMBRE_VOYELLES_DUEL, seed)
        val tous = if (lettres.isEmpty()) emptyList() else dictionnaire.motsPossibles(lettres)
        // motsPossibles is sorted longest first, so its first word is the longest. With Nestor
        // (minimum 5) and a longest word of 4 letters, seuilRequis becomes 4, which keeps the draw
        // playable.
        seuilRequis = minOf(niveau.longueurMinimale, tous.firstOrNull()?.length ?: niveau.longueurMinimale)
        // The filtered list is the set that TOUS_MOTS_TROUVES is checked against in
        // validerMotConfrontation.
        _duel.value = EtatDuelMots(lettresTirees = lettres, motsPossibles = tous.filter { it.length >= seuilRequis })
        if (sousMode != SousModeDuelMots.DUO) chrono = viewModelScope.launch {
            // The timer ticks once per second. At zero only the host decides, with a strict
            // comparison: a tie passes false, so the host's gagnant is false, while enregistrer
            // still records it as a draw because TEMPS_ECOULE allows ties. A guest's loop just
            // stops at zero.
            while (_duel.value.tempsRestantSecondes > 0) {
                delay(1000)
                _duel.update { it.copy(tempsRestantSecondes = it.tempsRestantSecondes - 1) }
            }
            if (role == RoleReseau.HOTE) finirConfrontation(
                RaisonFinConfrontation.TEMPS_ECOULE,
                score(_duel.value.motsTrouves) > score(_motsTrouvesAdversaire.value),
            )
        }
        // The seed is published after the duel state is in place.
        _seed.value = seed
    }

    /** Mots en CONFRONTATION, points (barème de la langue) en POINTS. */
    fun score(mots: List<String>): Int =
        if (sousMode == SousModeDuelMots.POINTS) BaremeLettres.scoreMot(mots.joinToString(""), bareme) else mots.size

    private fun objectifAtteint(mots: List<String>): Boolean {
        val score = score(mots)
        // An exact target applies only in POINTS with atteindreExactement. With an objective of 20
        // and a score of 22, the exact test fails while the ≥ test would pass.
        return if (sousMode == SousModeDuelMots.POINTS && atteindreExactement) score == objectifMots else score >= objectifMots
    }

    fun cliquerLettreConfrontation(index: Int) {
        val etat = _duel.value
        // A letter is ignored after the end, when its index is already in the word or when it is
        // out of range, so each drawn tile is used at most once.
        if (etat.gagnant != null || index in etat.indicesUtilises || index !in etat.lettresTirees.indices) return
        _duel.value = etat.avecIndices(etat.indicesUtilises + index)
    }

    /**
     * Undo drops the last picked index and rebuilds motSaisi from the rest; on an empty selection
     * dropLast leaves it empty.
     */
    fun annulerLettreConfrontation() = _duel.update { it.avecIndices(it.indicesUtilises.dropLast(1)) }

    fun effacerMotConfrontation() = _duel.update { it.avecIndices(emptyList()) }

    /** Valide le mot saisi : refusé s'il est trop court, déjà pris ou absent du dictionnaire. */
    fun validerMotConfrontation() {
        val etat = _duel.value
        val mot = etat.motSaisi
        // Nothing happens after the end, once time has run out, or on an empty word.
        if (etat.gagnant != null || etat.tempsRestantSecondes <= 0 || mot.isEmpty()) return
        // The order of the checks picks the reason shown. With a threshold of 4, a 3-letter word
        // the opponent already found is reported as TROP_COURT.
        val rejet = when {
            mot.length < seuilRequis -> RaisonRejetMotDuelMots.TROP_COURT
            mot in etat.motsTrouves -> RaisonRejetMotDuelMots.DEJA_PRIS_MOI
            mot in _motsTrouvesAdversaire.value -> RaisonRejetMotDuelMots.DEJA_PRIS_ADVERSAIRE
            !dictionnaire.contient(mot) -> RaisonRejetMotDuelMots.INVALIDE
            else -> null
        }
        if (rejet != null) {
            // Rejected or accepted, the selection is cleared. Only a rejection keeps the word and
            // its reason for display.
            _duel.value = etat.avecIndices(emptyList()).copy(motRejete = mot, raisonRejet = rejet)
            return
        }
        val mots = etat.motsTrouves + mot
        _duel.value = etat.avecIndices(emptyList()).copy(motsTrouves = mots, motRejete = null, raisonRejet = null)
        // The word is sent after the local state is updated, so the opponent's copy of the list
        // follows ours.
        connexion?.envoyer(MessageReseau.MotTrouve(mot))
        val adversaire = _motsTrouvesAdversaire.value
        // The objective is checked first, so a last word that both reaches the target and exhausts
        // the list ends as OBJECTIF_ATTEINT, a win. When the list is exhausted instead, a tie
        // gives false.
        when {
            objectifAtteint(mots) -> finirConfrontation(RaisonFinConfrontation.OBJECTIF_ATTEINT, true)
            etat.motsPossibles.all { it in mots || it in adversaire } ->
                finirConfrontation(RaisonFinConfrontation.TOUS_MOTS_TROUVES, score(mots) > score(adversaire))
        }
    }

    /** Duel aux points exact : retire un de ses mots (l'objectif peut alors être atteint). */
    fun retirerMotConfrontation(mot: String) {
        val etat = _duel.value
        // Withdrawing works only in exact mode, before the end, and only for one's own words. At
        // an exact target of 20 with 23 points, removing a 3-point word leaves 20, which ends the
        // duel as a win.
        if (etat.gagnant != null || !atteindreExactement || mot !in etat.motsTrouves) return
        val mots = etat.motsTrouves - mot
        _duel.value = etat.copy(motsTrouves = mots)
        connexion?.envoyer(MessageReseau.MotRetire(mot))
        if (objectifAtteint(mots)) finirConfrontation(RaisonFinConfrontation.OBJECTIF_ATTEINT, true)
    }

    /**
     * A word already listed is ignored, so a repeated message does not count twice.
     */
    internal fun recevoirMotAdversaire(mot: String) = _motsTrouvesAdversaire.update { if (mot in it) it else it + mot }

    /** Fin décidée ici : annoncée à l'adversaire, puis appliquée. */
    private fun finirConfrontation(raison: RaisonFinConfrontation, gagne: Boolean) {
        // Once the duel is decided, nothing is sent, so an end already received is never announced
        // back.
        if (_duel.value.gagnant != null) return
        connexion?.envoyer(MessageReseau.FinDuelMots(raison.name, gagne))
        // The message carries gagne from the sender's point of view, so locally the opponent's win
        // is its negation.
        terminerConfrontation(raison, !gagne)
    }

    /** Clôt la confrontation ; [adversaireGagne] vient du message de fin reçu (gagnant = expéditeur). */
    internal fun terminerConfrontation(raison: RaisonFinConfrontation, adversaireGagne: Boolean) {
        val etat = _duel.value
        if (etat.gagnant != null) return
        chrono?.cancel()
        // Scores are taken from the snapshot read before this update. OBJECTIF_ATTEINT rules out a
        // draw, and the duration is the time used: 300 − 120 = 180 s when 120 s remain.
        _duel.value = etat.copy(gagnant = !adversaireGagne, raisonFin = raison)
        enregistrer(
            score(etat.motsTrouves), score(_motsTrouvesAdversaire.value), !adversaireGagne,
            raison != RaisonFinConfrontation.OBJECTIF_ATTEINT, DUREE_DUEL_SECONDES - etat.tempsRestantSecondes,
            objectifExact = if (sousMode == SousModeDuelMots.POINTS && atteindreExactement) objectifAtteint(etat.motsTrouves) else null,
        )
    }

    /** DUO : envoie ses mots (défi mots max fini en [dureeSecondes]). */
    fun envoyerResultatDuo(motsTrouves: Collection<String>, dureeSecondes: Int) {
        // After our list has been sent once, later calls are ignored.
        if (_motsDuoMoi.value != null) return
        val mots = motsTrouves.sortedWith(LongueurDescendante())
        dureeDuoSecondes = dureeSecondes
        _motsDuoMoi.value = mots
        connexion?.envoyer(MessageReseau.ResultatDuelMotsDuo(mots))
        conclureDuo()
    }

    internal fun recevoirResultatDuoAdversaire(motsTrouves: List<String>) {
        _motsDuoAdversaire.value = motsTrouves.sortedWith(LongueurDescendante())
        conclureDuo()
    }

    private fun conclureDuo() {
        val moi = _motsDuoMoi.value ?: return
        val adversaire = _motsDuoAdversaire.value ?: return
        // The winner is decided by a strict count, so equal counts give gagnant false in the
        // state. enregistrer, called with egalitePossible true, saves it as a draw.
        _duel.update { it.copy(gagnant = moi.size > adversaire.size, motsTrouves = moi) }
        // A repeated opponent result can call conclureDuo again, but the enregistre flag keeps the
        // session from being saved twice.
        enregistrer(moi.size, adversaire.size, moi.size > adversaire.size, true, dureeDuoSecondes)
    }

    private fun enregistrer(
        scoreMoi: Int,
        scoreAdversaire: Int,
        gagne: Boolean,
        egalitePossible: Boolean,
        dureeSecondes: Int,
        objectifExact: Boolean? = null,
    ) {
        if (enregistre) return
        enregistre = true
        // At 7 against 7 with egalitePossible, egalite is true, victoireDuel is false and
        // ecartDuel is 0.
        val egalite = egalitePossible && scoreMoi == scoreAdversaire
        val session = SessionEntity(
            profilId = profilId, date = System.currentTimeMillis(), type = TypePartie.DUEL_MOTS, scoreTotal = scoreMoi,
            victoireDuel = gagne && !egalite, egaliteDuel = egalite, ecartDuel = scoreMoi - scoreAdversaire,
            objectifExactAtteint = objectifExact,
        )
        // The whole duel is stored as a single LETTRES round carrying the level name, our score
        // and the time played.
        val manche = MancheEntity(
            sessionId = 0, ordre = 0, mode = ModeJeu.LETTRES, niveauCode = niveau.name, score = scoreMoi,
            dureeSecondesManche = dureeSecondes,
        )
        viewModelScope.launch { historiqueRepository.enregistrerPartie(session, listOf(manche)) }
    }

    /** Ferme la connexion et arrête publication ou recherche ; l'état revient à la préparation. */
    fun quitter() {
        tacheConnexion?.cancel()
        tacheRecherche?.cancel()
        ecoute?.cancel()
        chrono?.cancel()
        // Closing the connection ends its reading and writing. Duel results are left as they are
        // until the next demarrerTirage resets them.
        connexion?.fermer()
        connexion = null
        role = null
        _partiesTrouvees.value = emptyList()
        _seed.value = null
        _erreurJeu.value = null
        _etat.value = EtatPartieReseau.Preparation
    }

    override fun onCleared() {
        // Only the connection needs closing here; the jobs run in viewModelScope, which is
        // cancelled when the ViewModel is cleared.
        connexion?.fermer()
    }

    /**
     * Indices map to letters in the order picked: with letters [r, a, t] picked as 2, 1, 0,
     * motSaisi is "tar".
     */
    private fun EtatDuelMots.avecIndices(indices: List<Int>) =
        copy(indicesUtilises = indices, motSaisi = indices.map { lettresTirees[it] }.joinToString(""))
}
