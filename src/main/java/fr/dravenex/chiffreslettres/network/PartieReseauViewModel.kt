/*
 * Runs a two-device game: hosting or joining a connection, the Bonjour handshake, then six rounds
 * kept in step by messages indexed by round number. Shared per-round state lives in StateFlows:
 * which rounds have started, the vowel choices received, who is ready and the results per player.
 * Calls run in this order: heberger or rejoindre, then attendreHandshake sets connexion and role,
 * then demarrerPartie on the host sends the seeds and calls initialiserPartie. Each round then
 * goes through a start, enregistrerMonResultat and signalerPret, and avancerSiPrets moves to the
 * next round. Once every round holds both results, the game is written to history a single time.
 */
package fr.dravenex.chiffreslettres.network

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import fr.dravenex.chiffreslettres.data.HistoriqueRepository
import fr.dravenex.chiffreslettres.data.MancheEntity
import fr.dravenex.chiffreslettres.data.ModeJeu
import fr.dravenex.chiffreslettres.data.ResultatManche
import fr.dravenex.chiffreslettres.data.SessionEntity
import fr.dravenex.chiffreslettres.data.TypePartie
import fr.dravenex.chiffreslettres.numbers.Niveau
import fr.dravenex.chiffreslettres.ui.partieduo.ModeScoreDuo
import fr.dravenex.chiffreslettres.ui.partieduo.ResultatDuoManche
import fr.dravenex.chiffreslettres.ui.partieduo.TourDuo
import fr.dravenex.chiffreslettres.ui.partieduo.pointsManche
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.random.Random

/** Manches d'une partie réseau : deux de lettres puis une de chiffres, deux fois. */
const val NOMBRE_MANCHES_RESEAU = 6

/**
 * Partie en réseau à deux : connexion (hôte ou invité, Wi-Fi ou Bluetooth), handshake `Bonjour`,
 * configuration envoyée par l'hôte (niveau, [ModeScoreDuo], une graine par manche), puis manches
 * tenues au pas : l'hôte est [TourDuo.JOUEUR1], l'invité [TourDuo.JOUEUR2]. La partie terminée est
 * enregistrée dans l'historique du profil ([TypePartie.RESEAU]).
 */
class PartieReseauViewModel(
    private val context: Context,
    private val historiqueRepository: HistoriqueRepository,
    private val profilId: Long,
    private val profil: ProfilReseau,
) : ViewModel() {
    /**
     * Internal rather than private, so code in this module that is given this view model, such as
     * the hosting and listening helpers, can write it.
     */
    internal val _etat = MutableStateFlow<EtatPartieReseau>(EtatPartieReseau.Preparation)
    val etat: StateFlow<EtatPartieReseau> = _etat.asStateFlow()
    internal val _partiesTrouvees = MutableStateFlow<List<CibleDecouverte>>(emptyList())
    val partiesTrouvees: StateFlow<List<CibleDecouverte>> = _partiesTrouvees.asStateFlow()
    internal val _erreurJeu = MutableStateFlow<String?>(null)
    val erreurJeu: StateFlow<String?> = _erreurJeu.asStateFlow()

    private val _seeds = MutableStateFlow<List<Long>>(emptyList())
    val seeds: StateFlow<List<Long>> = _seeds.asStateFlow()
    internal val _sequence = MutableStateFlow<List<ModeJeu>>(emptyList())
    val sequence: StateFlow<List<ModeJeu>> = _sequence.asStateFlow()
    internal val _index = MutableStateFlow(0)
    val index: StateFlow<Int> = _index.asStateFlow()
    /**
     * Indices of rounds already started. declencherChiffres and envoyerChoixVoyelles check this
     * set so the same round is never started twice.
     */
    internal val _manchesDeclenchees = MutableStateFlow<Set<Int>>(emptySet())
    /**
     * Maps a round index to the vowel count chosen by the opponent for that letters round.
     */
    internal val _choixVoyellesRecu = MutableStateFlow<Map<Int, Int>>(emptyMap())
    val choixVoyellesRecu: StateFlow<Map<Int, Int>> = _choixVoyellesRecu.asStateFlow()
    /**
     * The opponent's ready rounds, paired with the local set below. avancerSiPrets moves on only
     * when the current index is in both sets.
     */
    internal val _adversairePretPourManche = MutableStateFlow<Set<Int>>(emptySet())
    private val _pretPourManche = MutableStateFlow<Set<Int>>(emptySet())
    val pretPourManche: StateFlow<Set<Int>> = _pretPourManche.asStateFlow()
    /**
     * Round index mapped to each player's result. A round is complete when its inner map holds two
     * entries.
     */
    private val _resultats = MutableStateFlow<Map<Int, Map<TourDuo, ResultatDuoManche>>>(emptyMap())
    val resultats: StateFlow<Map<Int, Map<TourDuo, ResultatDuoManche>>> = _resultats.asStateFlow()
    private val _etatManche = MutableStateFlow<EtatManche>(EtatManche.AttenteDeclenchement)
    val etatManche: StateFlow<EtatManche> = _etatManche.asStateFlow()

    var mode: ModeScoreDuo = ModeScoreDuo.DUO
    var niveau: Niveau = Niveau.EMILE
        private set
    var role: RoleReseau? = null
        private set
    /**
     * Both HOTE and a null role give JOUEUR1, so before the handshake this view model counts
     * itself as player 1.
     */
    val monTourDuo: TourDuo get() = if (role == RoleReseau.INVITE) TourDuo.JOUEUR2 else TourDuo.JOUEUR1

    private var connexion: ConnexionSocket? = null
    private var tacheConnexion: Job? = null
    private var tacheRecherche: Job? = null
    private var ecoute: Job? = null
    /**
     * Makes sure each game is saved to history at most once. initialiserPartie resets it for a new
     * game.
     */
    private var enregistre = false
    /**
     * Local round details indexed by round. enregistrerPartie prefers them over the minimal
     * entries it builds itself.
     */
    private val mesManches = mutableMapOf<Int, MancheEntity>()

    init {
        // Each change to the opponent's ready set retries the advance. This covers the case where
        // the remote PretPourManche arrives after the local signalerPret.
        viewModelScope.launch { _adversairePretPourManche.collect { avancerSiPrets() } }
    }

    /** Héberge sur le [transport] choisi, publié sous le pseudo du profil. */
    fun heberger(transport: TransportReseau) = heberger(fluxHote(context, transport, profil.pseudo))

    /** Suit un flux d'hôte ([HoteWifi.heberger], [HoteBluetooth.heberger]) jusqu'au handshake. */
    fun heberger(flux: Flow<EtatHote>) {
        // Clears any earlier session first: its jobs, its connection and the published state.
        quitter()
        tacheConnexion = viewModelScope.launch {
            try {
                ChoisirHoteSuivi(flux, this@PartieReseauViewModel).suivre()
            } catch (e: CancellationException) {
                throw e
            } catch (_: Exception) {
                _etat.value = EtatPartieReseau.Erreur("Impossible d'héberger la partie.")
            }
        }
    }

    /** Recherche les parties publiées sur le [transport] choisi dans [partiesTrouvees]. */
    fun rechercher(transport: TransportReseau) {
        quitter()
        tacheRecherche = viewModelScope.launch {
            val flux = when (transport) {
                TransportReseau.WIFI -> InviteMapFlow(InviteWifi(context).rechercherParties())
                TransportReseau.BLUETOOTH -> ChoisirInviteMapFlow(InviteBluetooth(context).rechercherAppareils())
            }
            runCatching { collecterPartiesTrouvees(flux, this@PartieReseauViewModel) }
        }
    }

    /** Rejoint la partie [cible] (une [PartieDecouverte] peut aussi viser une adresse et un port connus). */
    fun rejoindre(cible: CibleDecouverte) {
        // Only the search and connection jobs are cancelled, and the state goes back to
        // Preparation.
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
            attendreHandshake(connexion, RoleReseau.INVITE)
        }
    }

    /** Attend le Bonjour de l'adversaire (l'hôte y répond par le sien), puis écoute la partie. */
    internal suspend fun attendreHandshake(connexion: ConnexionSocket, role: RoleReseau) {
        val bonjour = try {
            AttenteBonjourDistant(connexion).attendre()
        } catch (_: NoSuchElementException) {
            connexion.fermer()
            _etat.value = EtatPartieReseau.Erreur("La connexion a été fermée avant le handshake.")
            return
        }
        // Only the host replies with its own Bonjour, after reading the guest's. Each side
        // therefore sends exactly one.
        if (role == RoleReseau.HOTE) connexion.envoyer(MessageReseau.Bonjour(profil))
        // connexion and role are set before the listeners start and before Connecte is published,
        // so the screens and senders see a ready session.
        this.connexion = connexion
        this.role = role
        // The child job runs ecouterJeu with its errors swallowed, while surveillerConnexion runs
        // in the parent. Cancelling ecoute in quitter stops both.
        ecoute = viewModelScope.launch {
            launch { runCatching { ecouterJeu(connexion, this@PartieReseauViewModel) } }
            surveillerConnexion(connexion, this@PartieReseauViewModel)
        }
        _etat.value = EtatPartieReseau.Connecte(bonjour.profil, role)
    }

    /** Hôte : fixe le niveau et le mode, tire une graine par manche et lance la partie des deux côtés. */
    fun demarrerPartie(niveau: Niveau, mode: ModeScoreDuo) {
        if (role != RoleReseau.HOTE) return
        // The guest receives this same list in Configuration, so both devices draw from identical
        // seeds each round.
        val seeds = List(NOMBRE_MANCHES_RESEAU) { Random.nextLong() }
        this.mode = mode
        // Configuration is sent before local setup. With no connection nothing is sent, but the
        // host still initialises its own game.
        connexion?.envoyer(MessageReseau.Configuration(niveau.name, mode.name, seeds))
        initialiserPartie(niveau, seeds)
    }

    /** Hôte : nouvelle partie aux mêmes réglages ; l'invité attend la configuration. */
    fun rejouer() = demarrerPartie(niveau, mode)

    internal fun initialiserPartie(niveau: Niveau, seeds: List<Long>) {
        this.niveau = niveau
        // Every third round is numbers. With 6 seeds the order is letters, letters, numbers,
        // letters, letters, numbers.
        _sequence.value = List(seeds.size) { if (it % 3 == 2) ModeJeu.CHIFFRES else ModeJeu.LETTRES }
        _index.value = 0
        _manchesDeclenchees.value = emptySet()
        _choixVoyellesRecu.value = emptyMap()
        _pretPourManche.value = emptySet()
        _adversairePretPourManche.value = emptySet()
        _resultats.value = emptyMap()
        mesManches.clear()
        _erreurJeu.value = null
        enregistre = false
        _seeds.value = seeds
        // Round 0 is letters, so at the start this sends nothing. It only acts later, when
        // avancerSiPrets reaches index 2 or 5.
        declencherChiffres()
        recalculerEtatManche()
    }

    /** L'hôte lance lui-même les manches de chiffres ; celles de lettres partent au choix des voyelles. */
    private fun declencherChiffres() {
        val i = _index.value
        // Fires only on the host, only for a numbers round, and only once per index. For example,
        // at index 2 it sends DemarrerManche(2) and marks round 2 as started.
        if (role == RoleReseau.HOTE && _sequence.value.getOrNull(i) == ModeJeu.CHIFFRES && i !in _manchesDeclenchees.value) {
            _manchesDeclenchees.value += i
            connexion?.envoyer(MessageReseau.DemarrerManche(i))
        }
    }

    internal fun recalculerEtatManche() {
        val i = _index.value
        val sequence = _sequence.value
        val resultats = _resultats.value[i].orEmpty()
        // The branch order decides which state wins. An index past the end (6 of 6) means the game
        // is over, both results mean Resultats, and a local result alone means waiting for the
        // opponent.
        _etatManche.value = when {
            sequence.isNotEmpty() && i >= sequence.size -> EtatManche.PartieTerminee
            resultats.size == 2 -> EtatManche.Resultats
            monTourDuo in resultats -> EtatManche.AttenteAdversaire
            i in _manchesDeclenchees.value -> EtatManche.EnCours
            else -> EtatManche.AttenteDeclenchement
        }
    }

    /** Envoie le nombre de voyelles choisi ici : il lance la manche de lettres des deux côtés. */
    fun envoyerChoixVoyelles(nombre: Int) {
        val i = _index.value
        // Once a round has started, any further choice for it is ignored.
        if (i in _manchesDeclenchees.value) return
        connexion?.envoyer(MessageReseau.ChoixVoyelles(i, nombre))
        _manchesDeclenchees.value += i
        recalculerEtatManche()
    }

    /**
     * Résultat local de la manche courante : enregistré puis envoyé à l'adversaire (une fois) ;
     * [manche] garde le détail de la manche pour l'historique.
     */
    fun enregistrerMonResultat(resultat: ResultatDuoManche, manche: MancheEntity? = null) {
        val i = _index.value
        // Only one local result is accepted per round, so the result is sent to the opponent just
        // once.
        if (monTourDuo in _resultats.value[i].orEmpty()) return
        if (manche != null) mesManches[i] = manche
        connexion?.envoyer(
            MessageReseau.ResultatDeManche(
                i, resultat.resultat.score, resultat.resultat.motJoue, resultat.ecartCible,
                resultat.detail, resultat.dixMeilleursMots,
            )
        )
        enregistrerResultat(monTourDuo, i, resultat)
    }

    internal fun enregistrerResultat(tour: TourDuo, index: Int, resultat: ResultatDuoManche) {
        // Adds this player's entry to the round's inner map and keeps the opponent's entry if it
        // is already there.
        _resultats.update { it + (index to it[index].orEmpty() + (tour to resultat)) }
        recalculerEtatManche()
        val sequence = _sequence.value
        // Saves only when every round in the sequence holds two results. An empty sequence never
        // counts as complete.
        if (sequence.isNotEmpty() && sequence.indices.all { _resultats.value[it]?.size == 2 }) enregistrerPartie()
    }

    internal fun versResultatDuoManche(message: MessageReseau.ResultatDeManche) = ResultatDuoManche(
        resultat = ResultatManche(message.score, message.motJoue),
        ecartCible = message.ecartCible,
        detail = message.detail,
        dixMeilleursMots = message.dixMeilleursMots,
    )

    fun autre(tour: TourDuo): TourDuo = if (tour == TourDuo.JOUEUR1) TourDuo.JOUEUR2 else TourDuo.JOUEUR1

    /** Points comptés à [tour] pour la manche [index] selon [mode] ([pointsManche]). */
    fun points(index: Int, tour: TourDuo): Int {
        val manche = _resultats.value[index].orEmpty()
        val (points1, points2) = pointsManche(
            mode, manche[TourDuo.JOUEUR1]?.resultat?.score ?: 0, manche[TourDuo.JOUEUR2]?.resultat?.score ?: 0,
        )
        return if (tour == TourDuo.JOUEUR1) points1 else points2
    }

    /**
     * Sums only over rounds that already hold at least one result.
     */
    fun scoreCumule(tour: TourDuo): Int = _resultats.value.keys.sumOf { points(it, tour) }

    /** Prêt pour la suite une fois les résultats de la manche vus ; on avance quand les deux le sont. */
    fun signalerPret() {
        val i = _index.value
        // Allowed only while both results are on screen, and only once per round.
        if (_etatManche.value != EtatManche.Resultats || i in _pretPourManche.value) return
        _pretPourManche.value += i
        connexion?.envoyer(MessageReseau.PretPourManche(i))
        avancerSiPrets()
    }

    private fun avancerSiPrets() {
        val i = _index.value
        // For example, when both sides are ready at index 5, the index becomes 6 and
        // recalculerEtatManche reports PartieTerminee.
        if (i < _sequence.value.size && i in _pretPourManche.value && i in _adversairePretPourManche.value) {
            _index.value = i + 1
            declencherChiffres()
            recalculerEtatManche()
        }
    }

    private fun enregistrerPartie() {
        if (enregistre) return
        enregistre = true
        val moi = monTourDuo
        val scoreMoi = scoreCumule(moi)
        val scoreAdversaire = scoreCumule(autre(moi))
        // Builds one entry per round. Each entry's score is the points from points(), not the raw
        // score, and a round without local detail gets a minimal entry with sessionId 0.
        val manches = _sequence.value.mapIndexed { i, modeJeu ->
            val mien = _resultats.value[i]?.get(moi)
            mesManches[i]?.copy(ordre = i, score = points(i, moi)) ?: MancheEntity(
                sessionId = 0, ordre = i, mode = modeJeu, niveauCode = niveau.name, score = points(i, moi),
                motJoue = mien?.resultat?.motJoue, ecartCibleChiffres = mien?.ecartCible,
            )
        }
        // The outcome is measured from this device's side. For example, 30 points against 25 gives
        // victoireDuel true, egaliteDuel false and ecartDuel 5.
        val session = SessionEntity(
            profilId = profilId, date = System.currentTimeMillis(), type = TypePartie.RESEAU, scoreTotal = scoreMoi,
            victoireDuel = scoreMoi > scoreAdversaire, egaliteDuel = scoreMoi == scoreAdversaire,
            ecartDuel = scoreMoi - scoreAdversaire,
        )
        viewModelScope.launch { historiqueRepository.enregistrerPartie(session, manches) }
    }

    /** Ferme la connexion et arrête publication ou recherche ; l'état revient à la préparation. */
    fun quitter() {
        // Resets the connection, the discovery list and the round sequence. Results and the round
        // index are kept until the next initialiserPartie.
        tacheConnexion?.cancel()
        tacheRecherche?.cancel()
        ecoute?.cancel()
        connexion?.fermer()
        connexion = null
        role = null
        _partiesTrouvees.value = emptyList()
        _seeds.value = emptyList()
        _sequence.value = emptyList()
        _erreurJeu.value = null
        _etat.value = EtatPartieReseau.Preparation
    }

    /**
     * Coroutines in viewModelScope are cancelled by ViewModel itself, so this only has to close
     * the socket.
     */
    override fun onCleared() {
        connexion?.fermer()
    }
}
