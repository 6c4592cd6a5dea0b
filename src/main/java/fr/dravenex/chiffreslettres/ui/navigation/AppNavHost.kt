/*
 * Builds the app's whole navigation graph: one NavHost that starts on "menu" and gives each menu
 * tile its own route, plus the game, challenge and information screens behind it. State remembered
 * at the top (active profile, chosen mode, level, seed, second player name, recap data) is written
 * by a setup screen and read by the route it navigates to. The network routes get one shared view
 * model from vmPartage, held by the back stack entry of their entry route, so every later screen
 * of a session reads the same connection. Finished local games go through enregistrerPartie (save,
 * then trophy re-evaluation, then navigation). In-game routes guard exits with
 * ConfirmationQuitter, and round-based challenges run through DefiEnCours.
 */
package fr.dravenex.chiffreslettres.ui.navigation

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import java.time.LocalDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import fr.dravenex.chiffreslettres.R
import fr.dravenex.chiffreslettres.data.DefiQuotidienRepository
import fr.dravenex.chiffreslettres.data.DefiRepository
import fr.dravenex.chiffreslettres.data.HistoriqueRepository
import fr.dravenex.chiffreslettres.data.MancheEntity
import fr.dravenex.chiffreslettres.data.ModeJeu
import fr.dravenex.chiffreslettres.data.ProfilActifStore
import fr.dravenex.chiffreslettres.data.ProfilRepository
import fr.dravenex.chiffreslettres.data.ReglagesStore
import fr.dravenex.chiffreslettres.data.SessionEntity
import fr.dravenex.chiffreslettres.data.TropheeRepository
import fr.dravenex.chiffreslettres.data.TropheeStats
import fr.dravenex.chiffreslettres.data.TypeDefi
import fr.dravenex.chiffreslettres.data.TypePartie
import fr.dravenex.chiffreslettres.data.VisitesEcranStore
import fr.dravenex.chiffreslettres.data.alphabet.ConfigurationAlphabet
import fr.dravenex.chiffreslettres.dictionary.DictionnaireIndex
import fr.dravenex.chiffreslettres.letters.NiveauLettres
import fr.dravenex.chiffreslettres.network.CibleDecouverte
import fr.dravenex.chiffreslettres.network.DUREE_DUEL_SECONDES
import fr.dravenex.chiffreslettres.network.DuelMotsReseauViewModel
import fr.dravenex.chiffreslettres.network.EtatPartieReseau
import fr.dravenex.chiffreslettres.network.PartieReseauViewModel
import fr.dravenex.chiffreslettres.network.ProfilReseau
import fr.dravenex.chiffreslettres.network.RoleReseau
import fr.dravenex.chiffreslettres.network.SousModeDuelMots
import fr.dravenex.chiffreslettres.numbers.Niveau
import fr.dravenex.chiffreslettres.ui.apropos.AProposScreen
import fr.dravenex.chiffreslettres.ui.apropos.ComposableSingletonsReglesDuJeuScreen
import fr.dravenex.chiffreslettres.ui.apropos.ReglesDuJeuScreen
import fr.dravenex.chiffreslettres.ui.defi.DefiMancheScreen
import fr.dravenex.chiffreslettres.ui.defi.DefiMotsMaxScreen
import fr.dravenex.chiffreslettres.ui.defi.DefiMotsMaxViewModel
import fr.dravenex.chiffreslettres.ui.defi.DefiObjectifsPointsScreen
import fr.dravenex.chiffreslettres.ui.defi.DefiObjectifsPointsViewModel
import fr.dravenex.chiffreslettres.ui.defi.DefiViewModel
import fr.dravenex.chiffreslettres.ui.defi.EnregistrementDefi
import fr.dravenex.chiffreslettres.ui.defi.graineDefiQuotidien
import fr.dravenex.chiffreslettres.ui.defi.tirageDefiQuotidien
import fr.dravenex.chiffreslettres.ui.duelmots.ChoixModeDuelMotsScreen
import fr.dravenex.chiffreslettres.ui.duelmots.DuelMotsConfrontationScreen
import fr.dravenex.chiffreslettres.ui.duelmots.DuelMotsResultatsScreen
import fr.dravenex.chiffreslettres.ui.menu.MenuPrincipalScreen
import fr.dravenex.chiffreslettres.ui.partie.ChoixModeJeu
import fr.dravenex.chiffreslettres.ui.partie.ChoixNiveauScreen
import fr.dravenex.chiffreslettres.ui.partie.MancheJeu
import fr.dravenex.chiffreslettres.ui.partie.PartieSoloScreen
import fr.dravenex.chiffreslettres.ui.partie.RecapPartieScreen
import fr.dravenex.chiffreslettres.ui.partie.libelleMode
import fr.dravenex.chiffreslettres.ui.partieduo.ConfigurationDuoScreen
import fr.dravenex.chiffreslettres.ui.partieduo.ModeScoreDuo
import fr.dravenex.chiffreslettres.ui.partieduo.PartieDuoScreen
import fr.dravenex.chiffreslettres.ui.partieduo.VainqueurManche
import fr.dravenex.chiffreslettres.ui.partieduo.vainqueurManche
import fr.dravenex.chiffreslettres.ui.partiereseau.AttenteHoteScreen
import fr.dravenex.chiffreslettres.ui.partiereseau.ChoixRoleReseauScreen
import fr.dravenex.chiffreslettres.ui.partiereseau.ConnexionReseauScreen
import fr.dravenex.chiffreslettres.ui.partiereseau.PartieReseauScreen
import fr.dravenex.chiffreslettres.ui.partiereseau.RecapReseauScreen
import fr.dravenex.chiffreslettres.ui.partiereseau.RechercheInviteScreen
import fr.dravenex.chiffreslettres.ui.profil.ChangerProfilScreen
import fr.dravenex.chiffreslettres.ui.profil.CreerProfilScreen
import fr.dravenex.chiffreslettres.ui.reglages.ReglagesScreen
import fr.dravenex.chiffreslettres.ui.statistiques.StatistiquesScreen
import fr.dravenex.chiffreslettres.ui.theme.brassBright
import fr.dravenex.chiffreslettres.ui.theme.couleurRangJoueur
import fr.dravenex.chiffreslettres.ui.trophees.StatutJoueurScreen
import fr.dravenex.chiffreslettres.ui.trophees.TropheesScreen

/** Entrées du duel de mots et du duel aux points (sous-mode POINTS imposé). */
private const val ROUTE_DUEL_MOTS = "reseau/duelMots/choixRole"
/**
 * Both duel routes register the same screens. The route used to enter is kept in
 * routeEntreeDuelMots: it decides which back stack entry holds the shared DuelMotsReseauViewModel,
 * and whether the POINTS sub-mode is imposed on the host.
 */
private const val ROUTE_DUEL_POINTS = "reseau/duelPoints/choixRole"

/**
 * Textes d'un écran de jeu pris dans ComposableSingletonsAppNavHost : la confirmation de
 * sortie (boutons, titre, message) et, pour les défis en manches, le bouton de manche suivante.
 */
private class TextesJeu(
    val quitter: @Composable RowScope.() -> Unit,
    val annuler: @Composable RowScope.() -> Unit,
    val titre: @Composable () -> Unit,
    val message: @Composable () -> Unit,
    val continuer: @Composable RowScope.() -> Unit = quitter,
)

/**
 * Navigation depuis le menu principal : une route par tuile, les écrans de jeu et de défi avec
 * leurs view models, l'enregistrement des parties et la réévaluation des trophées. Les lambdas
 * composables sans capture sont celles de ComposableSingletonsAppNavHost : toute lambda
 * composable écrite ici capture une valeur.
 */
@Composable
fun AppNavHost(
    dictionnaire: DictionnaireIndex,
    configurationAlphabet: ConfigurationAlphabet,
    profilRepository: ProfilRepository,
    historiqueRepository: HistoriqueRepository,
    defiRepository: DefiRepository,
    tropheeRepository: TropheeRepository,
    defiQuotidienRepository: DefiQuotidienRepository,
    profilActifStore: ProfilActifStore,
    reglagesStore: ReglagesStore,
    visitesEcranStore: VisitesEcranStore,
    modifier: Modifier = Modifier,
) {
    /**
     * Short alias for the holder of the capture-free composable lambdas (button labels, dialog
     * texts, rules sections) used throughout the graph.
     */
    val s = ComposableSingletonsAppNavHost
    /**
     * Remembered for the whole composition. Every route, and the aller, retour and retourMenu
     * lambdas below, drive this same controller.
     */
    val navController = rememberNavController()
    /**
     * Scope tied to this composable. Saving and the delayed return to the menu are launched here,
     * so they are cancelled if AppNavHost leaves the composition.
     */
    val scope = rememberCoroutineScope()
    /**
     * The application context, not the activity. It is handed to the network view models, which
     * can live longer than one screen.
     */
    val context = LocalContext.current.applicationContext
    /**
     * Starts as an empty list until the repository flow emits, so for a first frame no profile
     * exists and profilId below is -1.
     */
    val profils by profilRepository.tousLesProfils().collectAsState(initial = emptyList())
    val profilActifId by profilActifStore.profilActifId.collectAsState(initial = null)
    /**
     * Picks the profile whose id matches the stored active id. If none matches, or no active id is
     * stored yet, it falls back to the first profile; with an empty list the result is null.
     */
    val profil = profils.firstOrNull { it.id == profilActifId } ?: profils.firstOrNull()
    /**
     * -1L marks "no profile". It is still passed to repositories, trophy evaluation and saved
     * sessions.
     */
    val profilId = profil?.id ?: -1L
    /**
     * The pseudo is an empty string when there is no profile. It is shown on every screen and used
     * as the first player's name in recaps.
     */
    val pseudo = profil?.pseudo.orEmpty()
    /**
     * The identity sent to the opponent in network games, with empty strings for a missing pseudo
     * or avatar.
     */
    val profilReseau = ProfilReseau(pseudo, profil?.avatar.orEmpty())
    /**
     * Rank colour of the active player, passed to nearly every screen. It may be null, which the
     * word confrontation screen replaces with brassBright.
     */
    val couleurRang = couleurRangJoueur(profilId, tropheeRepository)

    // Choix faits avant un jeu, lus par l'écran suivant.
    var modeJeu by rememberSaveable { mutableStateOf<ModeJeu?>(null) }
    /**
     * Saveable, so the chosen level survives activity recreation. EMILE is only the value used
     * before any level screen writes one.
     */
    var niveau by rememberSaveable { mutableStateOf(Niveau.EMILE) }
    /**
     * Seed of the next round or challenge. nouvelleGraine replaces it, and because it is part of
     * several view model keys, a new value yields a fresh view model on the same route.
     */
    var graine by rememberSaveable { mutableLongStateOf(0L) }
    /**
     * Second player's name for the two-players-on-one-device game, written by the duo
     * configuration and shown in the duo recap.
     */
    var pseudo2 by rememberSaveable { mutableStateOf("") }
    /**
     * Scoring mode chosen on the duo configuration screen and passed to PartieDuoScreen.
     */
    var modeScoreDuo by rememberSaveable { mutableStateOf(ModeScoreDuo.DUO) }
    /**
     * Set by the menu just before navigating to a duel entry. Every later duel route looks up its
     * view model with it, so it must name a route still on the back stack.
     */
    var routeEntreeDuelMots by rememberSaveable { mutableStateOf(ROUTE_DUEL_MOTS) }
    /**
     * Plain remember, not saveable. After activity recreation the solo recap finds an empty list
     * and shows a total of 0.
     */
    var manchesSolo by remember { mutableStateOf(emptyList<MancheEntity>()) }
    /**
     * Player 1 score, player 2 score and one label line per round, written when a duo game ends
     * and destructured by the duo recap. It is also not saveable.
     */
    var recapDuo by remember { mutableStateOf(Triple(0, 0, emptyList<Pair<ModeJeu, String>>())) }

    /**
     * Pushes a route on top of the current one, so the system back button returns to the screen
     * that called it.
     */
    val aller: (String) -> Unit = { navController.navigate(it) }
    val retour: () -> Unit = { navController.popBackStack() }
    // Sur le thread principal : les écrans de profil l'appellent depuis une coroutine qui a repris ailleurs.
    val retourMenu: () -> Unit = { scope.launch(Dispatchers.Main.immediate) { navController.popBackStack("menu", inclusive = false) } }
    /**
     * Uses the wall clock in milliseconds, so two calls in the same millisecond give the same seed
     * and therefore the same view model key.
     */
    val nouvelleGraine: () -> Unit = { graine = System.currentTimeMillis() }
    /**
     * A lambda and not a value: each view model factory gets a new EnregistrementDefi built with
     * the profilId current at that moment.
     */
    val enregistrement = { EnregistrementDefi(profilId, defiRepository, tropheeRepository) }
    /**
     * Shared by the solo and duo games. The caller passes the navigation to run once saving is
     * done.
     */
    val enregistrerPartie: (SessionEntity, List<MancheEntity>, suspend () -> Unit) -> Unit = { session, manches, ensuite ->
        scope.launch(Dispatchers.Main.immediate) {
            // The steps run in order inside one coroutine: the session and its rounds are saved
            // first, then trophies are re-evaluated for this profile, and only then does ensuite
            // navigate. If saving throws, neither later step runs.
            historiqueRepository.enregistrerPartie(session, manches)
            reevaluerTrophees(tropheeRepository, profilId)
            ensuite()
        }
    }
    /**
     * Factory given to vmPartage. It is only invoked when the "reseau/choixRole" entry has no
     * PartieReseauViewModel yet, so the profile captured here is the one current at creation.
     */
    val creerPartieReseau = { PartieReseauViewModel(context, historiqueRepository, profilId, profilReseau) }
    /**
     * Duel view model factory, called at most once per duel entry route (ROUTE_DUEL_MOTS or
     * ROUTE_DUEL_POINTS) while that entry stays on the back stack.
     */
    val creerDuelMots = {
        DuelMotsReseauViewModel(context, historiqueRepository, profilId, profilReseau, dictionnaire, configurationAlphabet)
    }
    /**
     * The same quit texts serve both the network game and the word duel game routes.
     */
    val textesReseau = TextesJeu(s.boutonQuitterReseau, s.boutonAnnulerReseau, s.titreQuitterReseau, s.messageQuitterReseau)

    /**
     * "menu" is the start destination and the target of retourMenu, so it stays at the bottom of
     * the back stack.
     */
    NavHost(navController, startDestination = "menu", modifier = modifier) {
        // Start screen. Every tile maps to one navigation call, and the two duel tiles also record
        // which entry route they used.
        composable("menu") {
            // onVersions leads to the same "apropos" route as onAPropos. The challenge routes for
            // SERIE and CHRONO are built with the same interpolation as the
            // composable("defi/$type") declarations below, so the strings match.
            MenuPrincipalScreen(
                pseudoActif = pseudo,
                profilId = profilId,
                tropheeRepository = tropheeRepository,
                onEntrainementLibre = { aller("entrainement") },
                onPartieStructuree = { aller("partie/niveau") },
                onPartieDuo = { aller("partieDuo/configuration") },
                onPartieReseau = { aller("reseau/choixRole") },
                onDuelMots = {
                    routeEntreeDuelMots = ROUTE_DUEL_MOTS
                    aller(ROUTE_DUEL_MOTS)
                },
                onDuelPoints = {
                    routeEntreeDuelMots = ROUTE_DUEL_POINTS
                    aller(ROUTE_DUEL_POINTS)
                },
                onDefiSerie = { aller("defi/${TypeDefi.SERIE}") },
                onDefiChrono = { aller("defi/${TypeDefi.CHRONO}") },
                onDefiMotsMax = { aller("defi/motsMax") },
                onDefiPoints = { aller("defi/points") },
                onDefiQuotidien = { aller("defi/quotidien") },
                onStatistiques = { aller("statistiques") },
                onChangerProfil = { aller("profil/changer") },
                onAPropos = { aller("apropos") },
                onReglesDuJeu = { aller("regles") },
                onVersions = { aller("apropos") },
                onReglages = { aller("reglages") },
            )
        }

        // ── Entraînement libre ──────────────────────────────────────────────
        composable("entrainement") {
            // Choosing a level stores it, draws a new seed and opens the game. The level buttons
            // are only enabled once a game mode has been picked in the trailing ChoixModeJeu
            // content.
            ChoixNiveauScreen(
                titre = stringResource(R.string.entrainement_titre),
                pseudo = pseudo,
                couleurRang = couleurRang,
                onRetour = retour,
                onNiveau = {
                    niveau = it
                    nouvelleGraine()
                    aller("entrainement/jeu")
                },
                actif = modeJeu != null,
            ) { ChoixModeJeu(modeJeu) { modeJeu = it } }
        }
        // A single free round. Its results are not saved, because onMancheTerminee ignores them.
        composable("entrainement/jeu") {
            // Falls back to letters if no mode is stored. The choice screen only enables levels
            // once a mode exists, so this covers reaching the route without one.
            val mode = modeJeu ?: ModeJeu.LETTRES
            // cle and seed both come from graine. The "play again" button only calls
            // nouvelleGraine, which changes both while the route stays the same.
            MancheJeu(
                cle = "entrainement-$graine",
                mode = mode,
                niveau = niveau,
                seed = graine,
                dictionnaire = dictionnaire,
                configurationAlphabet = configurationAlphabet,
                onMancheTerminee = { _, _ -> },
                actionsFinManche = {
                    Button(
                        onClick = nouvelleGraine,
                        modifier = Modifier.fillMaxWidth(),
                        content = if (mode == ModeJeu.LETTRES) s.rejouerLettres else s.rejouerChiffres,
                    )
                },
                onRetour = retour,
                pseudo = pseudo,
                couleurRang = couleurRang,
            )
        }

        // ── Partie solo ─────────────────────────────────────────────────────
        composable("partie/niveau") {
            // Unlike the training and challenge level screens, no new seed is drawn and no mode is
            // asked: the level alone is passed to PartieSoloScreen.
            ChoixNiveauScreen(
                titre = stringResource(R.string.menu_partie_solo),
                pseudo = pseudo,
                couleurRang = couleurRang,
                onRetour = retour,
                onNiveau = {
                    niveau = it
                    aller("partie/jeu")
                },
            )
        }
        // Whether the quit dialog is shown. It is remembered per visit of this route, so it starts
        // closed each time the game is entered.
        composable("partie/jeu") {
            val quitter = remember { mutableStateOf(false) }
            // Confirming the exit drops the whole game and goes back to the menu. This path saves
            // nothing.
            ConfirmationQuitter(
                quitter,
                TextesJeu(s.boutonQuitterSolo, s.boutonAnnulerSolo, s.titreQuitterSolo, s.messageQuitterSolo),
                onQuitter = retourMenu,
            )
            // The trailing lambda receives every round once the game ends. It keeps the rounds for
            // the recap, then builds and saves the session.
            PartieSoloScreen(niveau, dictionnaire, configurationAlphabet, pseudo, couleurRang, onQuitter = { quitter.value = true }) { manches ->
                manchesSolo = manches
                // The session total is the sum of the round scores: for rounds of 7, 0 and 9
                // points, scoreTotal is 16.
                val session = SessionEntity(
                    profilId = profilId, date = System.currentTimeMillis(), type = TypePartie.SOLO,
                    scoreTotal = manches.sumOf { it.score },
                )
                // The recap is only opened after the session is saved and trophies are
                // re-evaluated.
                enregistrerPartie(session, manches) { naviguerVersRecapPartie(navController) }
            }
        }
        // Reads the rounds stored by the solo game callback. It does not reload them from the
        // history.
        composable("partie/recap") {
            // Each round line is its score, followed by the played word when there is one, joined
            // by " · ": "7 · MAISON", or just "0" when motJoue is null. Replay pushes a new game
            // and removes this recap from the stack.
            RecapPartieScreen(
                titre = stringResource(R.string.menu_partie_solo),
                scores = listOf(pseudo to manchesSolo.sumOf { it.score }),
                manches = manchesSolo.map { it.mode to listOfNotNull(it.score.toString(), it.motJoue).joinToString(" · ") },
                message = null,
                onRejouer = { navController.navigate("partie/jeu") { popUpTo("partie/recap") { inclusive = true } } },
                onMenu = retourMenu,
            )
        }

        // ── Partie à deux sur un appareil ───────────────────────────────────
        composable("partieDuo/configuration") {
            // The callback stores the second player's pseudo, the scoring mode and the level
            // before opening the game. The game route reads them from that shared state.
            ConfigurationDuoScreen(pseudo, couleurRang, s.reglesPartieDuo, retour) { p2, mode, n ->
                pseudo2 = p2
                modeScoreDuo = mode
                niveau = n
                aller("partieDuo/jeu")
            }
        }
        composable("partieDuo/jeu") {
            val quitter = remember { mutableStateOf(false) }
            ConfirmationQuitter(
                quitter,
                TextesJeu(s.boutonQuitterDuo, s.boutonAnnulerDuo, s.titreQuitterDuo, s.messageQuitterDuo),
                onQuitter = retourMenu,
            )
            // The result callback gives the rounds, both totals and one label line per round. The
            // lines are stored for the recap together with the scores.
            PartieDuoScreen(
                niveau, modeScoreDuo, pseudo, pseudo2, dictionnaire, configurationAlphabet,
                onQuitter = { quitter.value = true },
            ) { manches, score1, score2, lignes ->
                recapDuo = Triple(score1, score2, lignes)
                // Only the active profile's side is saved: scoreTotal is score1 and ecartDuel is
                // score1 - score2, so 30 against 25 stores a win with gap 5, and 25 against 30 a
                // loss with gap -5.
                val session = SessionEntity(
                    profilId = profilId, date = System.currentTimeMillis(), type = TypePartie.DUO, scoreTotal = score1,
                    victoireDuel = score1 > score2, egaliteDuel = score1 == score2, ecartDuel = score1 - score2,
                )
                enregistrerPartie(session, manches) { naviguerVersRecapPartieDuo(navController) }
            }
        }
        // Shows both totals and the stored round lines, then names the winner from the same two
        // scores.
        composable("partieDuo/recap") {
            // Destructures the Triple stored by the duo game callback.
            val (score1, score2, lignes) = recapDuo
            RecapPartieScreen(
                titre = stringResource(R.string.menu_partie_duo),
                scores = listOf(pseudo to score1, pseudo2 to score2),
                manches = lignes,
                message = when (vainqueurManche(score1, score2)) {
                    // Player 1 is always the active profile's pseudo, player 2 the name entered at
                    // configuration.
                    VainqueurManche.JOUEUR1 -> stringResource(R.string.partie_duo_vainqueur, pseudo)
                    VainqueurManche.JOUEUR2 -> stringResource(R.string.partie_duo_vainqueur, pseudo2)
                    VainqueurManche.EGALITE -> stringResource(R.string.revelation_manche_egalite)
                },
                onRejouer = { navController.navigate("partieDuo/jeu") { popUpTo("partieDuo/recap") { inclusive = true } } },
                onMenu = retourMenu,
            )
        }

        // ── Partie en réseau ────────────────────────────────────────────────
        composable("reseau/choixRole") {
            // Every network route below passes "reseau/choixRole", so all of them share the
            // PartieReseauViewModel stored in that entry. Host and join start the connection
            // before navigating, and leaving closes it with quitter before popping.
            val vm = vmPartage(navController, "reseau/choixRole", creerPartieReseau)
            ChoixRoleReseauScreen(
                pseudoActif = pseudo,
                onHeberger = {
                    vm.heberger(it)
                    aller("reseau/attenteHote")
                },
                onRejoindre = {
                    vm.rechercher(it)
                    aller("reseau/recherche")
                },
                onRetour = {
                    vm.quitter()
                    retour()
                },
                couleurRang = couleurRang,
                contenuRegles = s.reglesPartieDuo,
            )
        }
        // Host side while waiting for a guest. It reuses the view model held by the choixRole
        // entry beneath it.
        composable("reseau/attenteHote") {
            val vm = vmPartage(navController, "reseau/choixRole", creerPartieReseau)
            // Collected as a State and not delegated, so the navigation helper can read the latest
            // value, not a copy taken when the effect started.
            val etat = vm.etat.collectAsState()
            // The effect restarts on every state change and hands the live State to
            // naviguerConnexionDepuisChoixRole.
            LaunchedEffect(etat.value) { naviguerConnexionDepuisChoixRole(navController, etat) }
            // Cancelling, or closing an error, ends the network session and pops back to the role
            // choice.
            AttenteHote(etat.value) {
                vm.quitter()
                retour()
            }
        }
        // Guest side: lists the games found and joins the chosen one through vm::rejoindre.
        composable("reseau/recherche") {
            val vm = vmPartage(navController, "reseau/choixRole", creerPartieReseau)
            val etat = vm.etat.collectAsState()
            val parties by vm.partiesTrouvees.collectAsState()
            // Same state-driven navigation as the host waiting screen, through the same helper.
            LaunchedEffect(etat.value) { naviguerConnexionDepuisChoixRole(navController, etat) }
            RechercheInvite(etat.value, parties, vm::rejoindre) {
                vm.quitter()
                retour()
            }
        }
        // Shown to both sides once connected. The host starts the game, and each side moves on
        // when the view model exposes new seeds.
        composable("reseau/connexion") {
            val vm = vmPartage(navController, "reseau/choixRole", creerPartieReseau)
            val etat by vm.etat.collectAsState()
            val seeds = vm.seeds.collectAsState()
            // Seeds as they were when this entry first composed. It is passed with the live State
            // to navigateToGameIfSeeds each time seeds changes.
            val seedsAuDemarrage = remember { seeds.value }
            LaunchedEffect(seeds.value) { navigateToGameIfSeeds(seedsAuDemarrage, navController, seeds) }
            // The opponent is only known while the state is Connecte, otherwise null. estHote
            // gives the host its start control, wired to vm::demarrerPartie.
            ConnexionReseauScreen(
                pseudo = pseudo,
                adversaire = (etat as? EtatPartieReseau.Connecte)?.adversaire,
                estHote = vm.role == RoleReseau.HOTE,
                onDemarrer = vm::demarrerPartie,
                onRetour = {
                    vm.quitter()
                    retour()
                },
                couleurRang = couleurRang,
            )
        }
        // The network game itself. Quitting always closes the session before returning to the
        // menu.
        composable("reseau/jeu") {
            val vm = vmPartage(navController, "reseau/choixRole", creerPartieReseau)
            val etat by vm.etat.collectAsState()
            val erreur by vm.erreurJeu.collectAsState()
            val quitter = remember { mutableStateOf(false) }
            val sortir = {
                vm.quitter()
                retourMenu()
            }
            // Confirming the quit dialog runs sortir: the connection is closed, then the menu is
            // shown.
            ConfirmationQuitter(quitter, textesReseau, onQuitter = sortir)
            // Back in the game skips the confirmation once a game error is present and leaves at
            // once. Otherwise it opens the dialog.
            PartieReseauScreen(
                viewModel = vm,
                pseudo = pseudo,
                pseudoAdversaire = pseudoAdversaire(etat),
                dictionnaire = dictionnaire,
                configurationAlphabet = configurationAlphabet,
                onQuitter = { if (erreur != null) sortir() else quitter.value = true },
                onPartieTerminee = { naviguerRecap(navController) },
                couleurRang = couleurRang,
            )
        }
        // End-of-game summary. It can lead straight back into a new game when the host restarts
        // and new seeds appear.
        composable("reseau/recap") {
            val vm = vmPartage(navController, "reseau/choixRole", creerPartieReseau)
            val etat by vm.etat.collectAsState()
            val seeds = vm.seeds.collectAsState()
            val seedsAuDemarrage = remember { seeds.value }
            // Same seed watch as on the connection screen, with the snapshot taken on entering
            // this recap.
            LaunchedEffect(seeds.value) { navigateToGameIfSeeds(seedsAuDemarrage, navController, seeds) }
            // La partie est enregistrée par le view model dès le dernier résultat connu.
            LaunchedEffect(seedsAuDemarrage) { reevaluerTrophees(tropheeRepository, profilId) }
            // The local player's side. The opponent's cumulative score is read for vm.autre of
            // that side.
            val moi = vm.monTourDuo
            // Only the host may replay. The RejouerReference instance is remembered per view
            // model, so recompositions pass the same object.
            RecapReseauScreen(
                pseudo = pseudo,
                pseudoAdversaire = pseudoAdversaire(etat),
                score = vm.scoreCumule(moi),
                scoreAdversaire = vm.scoreCumule(vm.autre(moi)),
                peutRejouer = vm.role == RoleReseau.HOTE,
                onRejouer = remember(vm) { RejouerReference(vm) },
                onRetourMenu = {
                    vm.quitter()
                    retourMenu()
                },
                couleurRang = couleurRang,
            )
        }

        // ── Duel de mots et duel aux points ─────────────────────────────────
        for ((route, regles) in listOf(ROUTE_DUEL_MOTS to s.reglesDuelMots, ROUTE_DUEL_POINTS to s.reglesDuelPoints)) {
            // Registers ROUTE_DUEL_MOTS and ROUTE_DUEL_POINTS with identical screens and only
            // different rules content.
            composable(route) {
                // Keyed by this route, so each duel entry holds its own DuelMotsReseauViewModel,
                // separate from the one of the other entry and from the network game's.
                val vm = vmPartage(navController, route, creerDuelMots)
                ChoixRoleReseauScreen(
                    pseudoActif = pseudo,
                    onHeberger = {
                        vm.heberger(it)
                        aller("reseau/duelMots/attenteHote")
                    },
                    onRejoindre = {
                        vm.rechercher(it)
                        aller("reseau/duelMots/recherche")
                    },
                    onRetour = {
                        vm.quitter()
                        retour()
                    },
                    couleurRang = couleurRang,
                    contenuRegles = regles,
                )
            }
        }
        // Looks up the view model through the recorded entry route. getBackStackEntry throws if
        // that route is no longer on the stack, so this screen needs the duel entry beneath it.
        composable("reseau/duelMots/attenteHote") {
            val vm = vmPartage(navController, routeEntreeDuelMots, creerDuelMots)
            val etat = vm.etat.collectAsState()
            // The entry route is passed along so the helper can reach the connection screen from
            // the right entry.
            LaunchedEffect(etat.value) { naviguerVersConnexionDuelMots(navController, etat, routeEntreeDuelMots) }
            AttenteHote(etat.value) {
                vm.quitter()
                retour()
            }
        }
        // Guest search for a duel. It works like the network search, but on the duel view model.
        composable("reseau/duelMots/recherche") {
            val vm = vmPartage(navController, routeEntreeDuelMots, creerDuelMots)
            val etat = vm.etat.collectAsState()
            val parties by vm.partiesTrouvees.collectAsState()
            LaunchedEffect(etat.value) { naviguerVersConnexionDuelMots(navController, etat, routeEntreeDuelMots) }
            RechercheInvite(etat.value, parties, vm::rejoindre) {
                vm.quitter()
                retour()
            }
        }
        // The host configures the duel here, while the guest waits. Both move on through the seed
        // watch below.
        composable("reseau/duelMots/connexion") {
            val vm = vmPartage(navController, routeEntreeDuelMots, creerDuelMots)
            val etat by vm.etat.collectAsState()
            val seed = vm.seed.collectAsState()
            // Seed value at the first composition of this entry, compared with later values by
            // naviguerSeedDemarrage.
            val seedAuDemarrage = remember { seed.value }
            LaunchedEffect(seed.value) { naviguerSeedDemarrage(seedAuDemarrage, navController, seed) }
            // Pops one screen, back to the search or waiting screen, unlike the game routes, which
            // return to the menu.
            val sortir = {
                vm.quitter()
                retour()
            }
            // The host picks the sub-mode and settings, and vm::configurer starts the duel.
            if (vm.role == RoleReseau.HOTE) {
                // Entering through ROUTE_DUEL_POINTS forces the POINTS sub-mode. Any other entry
                // leaves the choice free (null).
                ChoixModeDuelMotsScreen(
                    pseudoActif = pseudo,
                    onDemarrer = vm::configurer,
                    sousModeImpose = SousModeDuelMots.POINTS.takeIf { routeEntreeDuelMots == ROUTE_DUEL_POINTS },
                    onRetour = sortir,
                    couleurRang = couleurRang,
                )
            } else {
                // The guest gets the connection screen with estHote false and a start callback
                // that does nothing, since only the host starts.
                ConnexionReseauScreen(pseudo, (etat as? EtatPartieReseau.Connecte)?.adversaire, false, { _, _ -> }, sortir, couleurRang)
            }
        }
        // Renders one of two games depending on the sub-mode, plus the quit and error dialogs
        // shared by both.
        composable("reseau/duelMots/jeu") {
            val vm = vmPartage(navController, routeEntreeDuelMots, creerDuelMots)
            val etat by vm.etat.collectAsState()
            val erreur by vm.erreurJeu.collectAsState()
            val duel by vm.duel.collectAsState()
            // seed is a delegated local, so the null check below needs a plain copy that Kotlin
            // can smart cast.
            val seed by vm.seed.collectAsState()
            val quitter = remember { mutableStateOf(false) }
            val sortir = {
                vm.quitter()
                retourMenu()
            }
            val graineDuo = seed
            // Exit confirmation only while nobody has won. After a winner is known, back leaves
            // through the screen's own onRetour.
            ConfirmationQuitter(quitter, textesReseau, actif = duel.gagnant == null, onQuitter = sortir)
            // Re-evaluates trophies once the duel has a winner. The key changes from null to the
            // winner, so this runs once per result.
            LaunchedEffect(duel.gagnant) { if (duel.gagnant != null) reevaluerTrophees(tropheeRepository, profilId) }
            // In DUO each player solves a solo most-words challenge on the shared seed. Until a
            // seed arrives nothing but the dialogs is shown.
            if (vm.sousMode == SousModeDuelMots.DUO && graineDuo != null) {
                // Keyed by seed, so a new seed from a replay creates a new challenge view model
                // instead of reusing the finished one.
                val defiVm = viewModel(key = "duelMots-$graineDuo") {
                    DefiMotsMaxViewModel(dictionnaire, configurationAlphabet, vm.niveau, graineDuo, DUREE_DUEL_SECONDES)
                }
                val etatRound = defiVm.uiState.collectAsState()
                // Keyed on the view model only, so the vowel choice happens once per new
                // challenge.
                LaunchedEffect(defiVm) { choisirVoyellesDefiMotsMax(defiVm, etatRound) }
                // Runs again whenever the challenge's termine flag changes. The helper gets the
                // live State to send the result and navigate.
                LaunchedEffect(defiVm, etatRound.value.termine) { envoyerResultatDuelMots(vm, navController, etatRound) }
                // actionsFin is null: the duel gives no restart or return buttons at the end, and
                // back opens the quit confirmation.
                DefiMotsMaxScreen(defiVm, pseudo, couleurRang, onRetour = { quitter.value = true }, actionsFin = null)
            } else if (vm.sousMode != SousModeDuelMots.DUO) {
                // The opponent's words are a separate flow from the local duel state.
                val motsAdversaire by vm.motsTrouvesAdversaire.collectAsState()
                DuelMotsConfrontationScreen(
                    pseudoMoi = pseudo,
                    pseudoAdversaire = pseudoAdversaire(etat),
                    couleurRang = couleurRang ?: brassBright,
                    sousMode = vm.sousMode,
                    bareme = vm.bareme,
                    atteindreExactement = vm.atteindreExactement,
                    lettresTirees = duel.lettresTirees,
                    indicesUtilises = duel.indicesUtilises,
                    motSaisi = duel.motSaisi,
                    motRejete = duel.motRejete,
                    raisonRejet = duel.raisonRejet,
                    seuilRequis = vm.seuilRequis,
                    objectifMots = vm.objectifMots,
                    motsTrouvesMoi = duel.motsTrouves,
                    motsTrouvesAdversaire = motsAdversaire,
                    gagnant = duel.gagnant,
                    tempsRestantSecondes = duel.tempsRestantSecondes,
                    motsPossibles = duel.motsPossibles,
                    raisonFin = duel.raisonFin,
                    peutRejouer = vm.peutRejouer,
                    onCliquerLettre = { cliquerLettreConfrontation(vm, it) },
                    onAnnulerLettre = { annulerLettreConfrontation(vm) },
                    onEffacerMot = { effacerMotConfrontation(vm) },
                    onValider = { validerMotConfrontation(vm) },
                    onRetirerMot = { retirerMotConfrontation(vm, it) },
                    onRetour = { if (duel.gagnant == null) quitter.value = true else sortir() },
                    onRejouer = remember(vm) { RejouerDuelMotsConfrontation(vm) },
                )
            }
            // erreur is a delegated property, so it is copied to a local before the null check to
            // allow a smart cast.
            val message = erreur
            if (message != null) {
                // Both dismissing the dialog and its button run sortir, so a game error always
                // ends the session and returns to the menu.
                AlertDialog(
                    onDismissRequest = sortir,
                    confirmButton = { TextButton(onClick = sortir, content = s.boutonRetourMenu) },
                    text = { Text(message) },
                )
            }
        }
        // DUO results: shows both word lists once the opponent's arrives, and follows a host
        // replay through the seed watch.
        composable("reseau/duelMots/resultatsDuo") {
            val vm = vmPartage(navController, routeEntreeDuelMots, creerDuelMots)
            val etat by vm.etat.collectAsState()
            val motsMoi by vm.motsDuoMoi.collectAsState()
            val motsAdversaire by vm.motsDuoAdversaire.collectAsState()
            val seed = vm.seed.collectAsState()
            val seedAuDemarrage = remember { seed.value }
            // When the host replays, the new seed differs from the snapshot taken here, which lets
            // naviguerSeedDemarrage leave the results.
            LaunchedEffect(seed.value) { naviguerSeedDemarrage(seedAuDemarrage, navController, seed) }
            // Keyed on a Boolean, so trophies are re-evaluated once, when the opponent's list goes
            // from null to present.
            LaunchedEffect(motsAdversaire != null) { if (motsAdversaire != null) reevaluerTrophees(tropheeRepository, profilId) }
            // The local list falls back to empty, while the opponent's stays nullable so the
            // screen can tell "not yet received" apart from an empty list.
            DuelMotsResultatsScreen(
                pseudoMoi = pseudo,
                pseudoAdversaire = pseudoAdversaire(etat),
                motsMoi = motsMoi.orEmpty(),
                motsAdversaire = motsAdversaire,
                peutRejouer = vm.peutRejouer,
                onRejouer = remember(vm) { RejouerDuelMotsResultats(vm) },
                onRetour = {
                    vm.quitter()
                    retourMenu()
                },
                couleurRang = couleurRang,
            )
        }

        // ── Défis série et chrono ───────────────────────────────────────────
        for ((type, regles, textes) in listOf(
            Triple(
                TypeDefi.SERIE, s.reglesDefiSerie,
                TextesJeu(s.boutonQuitterSerie, s.boutonAnnulerSerie, s.titreQuitterSerie, s.messageQuitterSerie, s.boutonContinuerSerie),
            ),
            Triple(
                TypeDefi.CHRONO, s.reglesDefiChrono,
                TextesJeu(s.boutonQuitterChrono, s.boutonAnnulerChrono, s.titreQuitterChrono, s.messageQuitterChrono, s.boutonContinuerChrono),
            ),
        )) {
            // Level choice for SERIE or CHRONO. As in training, the level buttons are enabled only
            // after a mode is chosen, and each choice draws a new seed.
            composable("defi/$type") {
                ChoixNiveauScreen(
                    titre = stringResource(if (type == TypeDefi.SERIE) R.string.defi_type_serie else R.string.defi_type_chrono),
                    pseudo = pseudo,
                    couleurRang = couleurRang,
                    onRetour = retour,
                    onNiveau = {
                        niveau = it
                        nouvelleGraine()
                        aller("defi/$type/jeu")
                    },
                    contenuRegles = regles,
                    actif = modeJeu != null,
                ) { ChoixModeJeu(modeJeu) { modeJeu = it } }
            }
            // Its own route per challenge type, each with the quit texts of its Triple.
            composable("defi/$type/jeu") {
                // The key contains the seed, so "recommencer" (nouvelleGraine) creates a new
                // DefiViewModel on this same route. The view model gets the level as its name, and
                // the mode falls back to letters.
                val defiVm = viewModel(key = "defi-$graine") {
                    DefiViewModel(type, modeJeu ?: ModeJeu.LETTRES, niveau.name, graine, enregistrement())
                }
                // Restart draws a new seed. Back pops one screen, and a confirmed quit ends the
                // challenge and returns to the menu.
                DefiEnCours(
                    defiVm, dictionnaire, configurationAlphabet, pseudo, couleurRang, textes,
                    onRecommencer = nouvelleGraine, onRetour = retour, onQuitter = retourMenu,
                )
            }
        }

        // ── Défi quotidien ──────────────────────────────────────────────────
        composable("defi/quotidien") {
            // The daily draw is computed once per entry and shown in the trailing content.
            val tirage = remember { tirageDefiQuotidien() }
            // Filled only by refreshDefiProgress. Until it answers, no level is marked as passed
            // and the streak reads 0.
            val niveauDejaReussi = remember { mutableStateOf<String?>(null) }
            val niveauxDejaReussis = remember { mutableStateOf(emptySet<String>()) }
            val serieActuelle = remember { mutableStateOf(0) }
            // Reloads progress whenever the active profile changes, for today's date in ISO form
            // from LocalDate.
            LaunchedEffect(profilId) {
                refreshDefiProgress(
                    defiQuotidienRepository, profilId, LocalDate.now().toString(),
                    niveauDejaReussi, niveauxDejaReussis, serieActuelle,
                )
            }
            // Levels whose name is in the set loaded for today are flagged as already passed.
            ChoixNiveauScreen(
                titre = stringResource(R.string.defi_quotidien_titre),
                pseudo = pseudo,
                couleurRang = couleurRang,
                onRetour = retour,
                onNiveau = {
                    niveau = it
                    nouvelleGraine()
                    aller("defi/quotidien/jeu")
                },
                contenuRegles = ComposableSingletonsReglesDuJeuScreen.sectionDefiQuotidien,
                niveauReussi = { it.name in niveauxDejaReussis.value },
            ) {
                // One line with the drawn mode label, challenge type label and objective.
                Text(
                    stringResource(
                        R.string.defi_quotidien_tirage,
                        stringResource(libelleMode(tirage.mode)),
                        stringResource(libelleTypeDefi(tirage.type)),
                        tirage.objectif,
                    )
                )
                // Current streak of daily challenges, as loaded above.
                Text(stringResource(R.string.defi_quotidien_serie, serieActuelle.value))
            }
        }
        // Plays the daily challenge with the drawn type, mode and objective and the daily progress
        // repository.
        composable("defi/quotidien/jeu") {
            // Computed again for this entry, independently of the level screen's copy.
            val tirage = remember { tirageDefiQuotidien() }
            // The key uses graine, refreshed by the level screen, while the game seed is
            // graineDefiQuotidien(). The level choice therefore gives a fresh view model but the
            // daily letters do not depend on graine.
            val defiVm = viewModel(key = "defi-$graine") {
                DefiViewModel(
                    tirage.type, tirage.mode, niveau.name, graineDefiQuotidien(), enregistrement(),
                    tirage.objectif, defiQuotidienRepository,
                )
            }
            val etat by defiVm.uiState.collectAsState()
            // Runs again each time objectifAtteint changes, passing the flag and the view model to
            // reportObjectifAtteintFirst.
            LaunchedEffect(etat.objectifAtteint) { reportObjectifAtteintFirst(etat.objectifAtteint, defiVm) }
            // onRecommencer is null, so DeuxBoutons shows only the return button once the daily
            // challenge ends.
            DefiEnCours(
                defiVm, dictionnaire, configurationAlphabet, pseudo, couleurRang,
                TextesJeu(s.boutonQuitterQuotidien, s.boutonAnnulerQuotidien, s.titreQuitterQuotidien, s.messageQuitterQuotidien, s.boutonContinuerQuotidien),
                onRecommencer = null, onRetour = retour, onQuitter = retourMenu,
            )
        }

        // ── Défis mots max et objectifs de points ───────────────────────────
        composable("defi/motsMax") {
            // Level choice for the most-words challenge. There is no mode choice: this challenge
            // builds letter rounds only.
            ChoixNiveauScreen(
                titre = stringResource(R.string.defi_type_mots_max),
                pseudo = pseudo,
                couleurRang = couleurRang,
                onRetour = retour,
                onNiveau = {
                    niveau = it
                    nouvelleGraine()
                    aller("defi/motsMax/jeu")
                },
                contenuRegles = s.reglesDefiMotsMax,
            )
        }
        // Keyed by seed, so "recommencer" (nouvelleGraine) yields a new challenge on the same
        // route.
        composable("defi/motsMax/jeu") {
            // The level is mapped by name: valueOf throws IllegalArgumentException if a Niveau
            // name has no match in NiveauLettres.
            val vm = viewModel(key = "motsMax-$graine") {
                DefiMotsMaxViewModel(
                    dictionnaire, configurationAlphabet, NiveauLettres.valueOf(niveau.name), graine,
                    enregistrement = enregistrement(),
                )
            }
            // Read on each recomposition. It switches both the quit confirmation and back
            // behaviour once the challenge ends.
            val termine = vm.uiState.collectAsState().value.termine
            val quitter = remember { mutableStateOf(false) }
            // Only active while the challenge runs. A confirmed quit first ends it through
            // vm.terminer, then returns to the menu.
            ConfirmationQuitter(
                quitter,
                TextesJeu(s.boutonQuitterMotsMax, s.boutonAnnulerMotsMax, s.titreQuitterMotsMax, s.messageQuitterMotsMax),
                actif = !termine,
            ) {
                vm.terminer()
                retourMenu()
            }
            // Back leaves directly once finished; before that it asks for confirmation.
            DefiMotsMaxScreen(
                viewModel = vm,
                pseudo = pseudo,
                couleurRang = couleurRang,
                onRetour = { if (termine) retour() else quitter.value = true },
                actionsFin = { DeuxBoutons(s.boutonRecommencerMotsMax, nouvelleGraine, s.boutonRetourMotsMax, retour) },
            )
        }
        // Level choice for the points objectives challenge, built like the most-words one.
        composable("defi/points") {
            ChoixNiveauScreen(
                titre = stringResource(R.string.defi_type_points),
                pseudo = pseudo,
                couleurRang = couleurRang,
                onRetour = retour,
                onNiveau = {
                    niveau = it
                    nouvelleGraine()
                    aller("defi/points/jeu")
                },
                contenuRegles = s.reglesDefiPoints,
            )
        }
        composable("defi/points/jeu") {
            // Same seed-keyed creation and name mapping between level enums as the most-words
            // challenge.
            val vm = viewModel(key = "points-$graine") {
                DefiObjectifsPointsViewModel(
                    dictionnaire, configurationAlphabet, NiveauLettres.valueOf(niveau.name), graine,
                    enregistrement = enregistrement(),
                )
            }
            // Controls the confirmation and back behaviour the same way as for most-words.
            val termine = vm.uiState.collectAsState().value.termine
            val quitter = remember { mutableStateOf(false) }
            // A confirmed quit ends the challenge through terminer before going back to the menu.
            ConfirmationQuitter(
                quitter,
                TextesJeu(s.boutonQuitterPoints, s.boutonAnnulerPoints, s.titreQuitterPoints, s.messageQuitterPoints),
                actif = !termine,
            ) {
                vm.terminer()
                retourMenu()
            }
            // At the end, two buttons: restart with a new seed, or back.
            DefiObjectifsPointsScreen(
                viewModel = vm,
                pseudo = pseudo,
                couleurRang = couleurRang,
                onRetour = { if (termine) retour() else quitter.value = true },
                actionsFin = { DeuxBoutons(s.boutonRecommencerPoints, nouvelleGraine, s.boutonRetourPoints, retour) },
            )
        }

        // ── Informations ────────────────────────────────────────────────────
        composable("statistiques") {
            // All statistics sources for the active profile. The trophies button opens the list
            // below.
            StatistiquesScreen(
                profilId, historiqueRepository, defiRepository, defiQuotidienRepository, tropheeRepository, visitesEcranStore,
                onVoirTrophees = { aller("trophees") },
                onRetour = retour,
            )
        }
        composable("trophees") {
            // Initial null lets the screen tell "still loading" apart from "no trophy". The map
            // links each trophy id to its unlock date.
            val trophees by tropheeRepository.tropheesDebloques(profilId).collectAsState(initial = null)
            var stats by remember { mutableStateOf<TropheeStats?>(null) }
            // Statistics are loaded once per profile id. They stay null until the call returns.
            LaunchedEffect(profilId) { stats = tropheeRepository.statistiques(profilId) }
            TropheesScreen(
                titre = stringResource(R.string.trophees_titre),
                tropheesDebloques = trophees?.associate { it.trophyId to it.dateDebloque },
                onRetour = retour,
                stats = stats,
                onVoirStatutJoueur = { aller("statutJoueur") },
            )
        }
        composable("statutJoueur") {
            // Starts from an empty list here, so the screen always gets a map, empty before the
            // first emission.
            val trophees by tropheeRepository.tropheesDebloques(profilId).collectAsState(initial = emptyList())
            StatutJoueurScreen(trophees.associate { it.trophyId to it.dateDebloque }, onRetour = retour)
        }
        composable("profil/changer") {
            // Once a profile is picked, retourMenu returns on the main thread even if the screen
            // calls it after resuming elsewhere.
            ChangerProfilScreen(
                profilRepository = profilRepository,
                profilActifStore = profilActifStore,
                tropheeRepository = tropheeRepository,
                onProfilChoisi = retourMenu,
                onCreerNouveauProfil = { aller("profil/creer") },
                onRetour = retour,
            )
        }
        // premierLancement is false: this path opens from the profile switcher, not at first
        // launch.
        composable("profil/creer") {
            CreerProfilScreen(
                profilRepository = profilRepository,
                profilActifStore = profilActifStore,
                premierLancement = false,
                onProfilCree = retourMenu,
                onRetour = retour,
            )
        }
        composable("apropos") { AProposScreen(onRetour = retour) }
        // Visiting the rules records the visit for the profile, then re-evaluates trophies, in
        // that order within one coroutine keyed on the profile id.
        composable("regles") {
            LaunchedEffect(profilId) {
                marquerReglesVuesForProfile(profilId, visitesEcranStore)
                reevaluerTrophees(tropheeRepository, profilId)
            }
            ReglesDuJeuScreen(profilId, visitesEcranStore, onRetour = retour)
        }
        composable("reglages") { ReglagesScreen(profilId, profilRepository, reglagesStore, onRetour = retour) }
    }
}

/**
 * View model partagé par les écrans posés au-dessus de [route] dans la pile ; gardé par l'écran,
 * il reste lisible pendant sa sortie, même une fois [route] retirée.
 */
@Composable
private inline fun <reified VM : ViewModel> vmPartage(
    navController: NavHostController,
    route: String,
    noinline creer: () -> VM,
): VM = remember(route) {
    // The back stack entry of route acts as the ViewModelStoreOwner. The factory only runs when
    // that store has no VM of this class yet, otherwise the stored instance comes back.
    // remember(route) keeps the result, so a screen leaving after the entry is gone still has its
    // view model.
    ViewModelProvider(navController.getBackStackEntry(route), viewModelFactory { initializer { creer() } })[VM::class.java]
}

/**
 * Empty string whenever the state is not Connecte or no opponent is known.
 */
private fun pseudoAdversaire(etat: EtatPartieReseau): String =
    (etat as? EtatPartieReseau.Connecte)?.adversaire?.pseudo.orEmpty()

/**
 * Label of a daily challenge type for the summary line.
 */
private fun libelleTypeDefi(type: TypeDefi): Int = when (type) {
    TypeDefi.CHRONO -> R.string.defi_type_chrono
    // SANS_FAUTE uses the title of its rules section. Every other type, SERIE included, falls to
    // the series label.
    TypeDefi.SANS_FAUTE -> R.string.regles_section_sans_faute
    else -> R.string.defi_type_serie
}

/** Retour (système) ou l'en-tête ouvrent la confirmation de sortie tant que [actif]. */
@Composable
private fun ConfirmationQuitter(
    ouverte: MutableState<Boolean>,
    textes: TextesJeu,
    actif: Boolean = true,
    onQuitter: () -> Unit,
) {
    // Only intercepts system back while actif. Otherwise back goes to the navigation controller as
    // usual.
    BackHandler(actif) { ouverte.value = true }
    // The dialog needs both flags. If actif turns false while it is open, it disappears, but
    // ouverte stays true and it comes back if actif becomes true again.
    if (ouverte.value && actif) {
        // Dismissing and cancelling only close the dialog. Confirming closes it first, then calls
        // onQuitter.
        AlertDialog(
            onDismissRequest = { ouverte.value = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        ouverte.value = false
                        onQuitter()
                    },
                    content = textes.quitter,
                )
            },
            dismissButton = { TextButton(onClick = { ouverte.value = false }, content = textes.annuler) },
            title = textes.titre,
            text = textes.message,
        )
    }
}

/**
 * Pair of equal-width buttons used at the end of challenges and between rounds.
 */
@Composable
private fun DeuxBoutons(
    gauche: @Composable RowScope.() -> Unit,
    onGauche: (() -> Unit)?,
    droite: @Composable RowScope.() -> Unit,
    onDroite: () -> Unit,
) {
    Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        // With a null onGauche the left button is left out and the right one takes the whole row
        // through its weight.
        if (onGauche != null) Button(onClick = onGauche, modifier = Modifier.weight(1f), content = gauche)
        Button(onClick = onDroite, modifier = Modifier.weight(1f), content = droite)
    }
}

/** Attente de l'invité côté hôte ; [onAnnuler] ferme aussi l'erreur de publication. */
@Composable
private fun AttenteHote(etat: EtatPartieReseau, onAnnuler: () -> Unit) {
    // Each value is read only from its matching state, and is null otherwise. The same callback
    // cancels waiting and closes the error.
    AttenteHoteScreen(
        nomServiceAffiche = (etat as? EtatPartieReseau.AttenteHote)?.nomServiceAffiche,
        erreur = (etat as? EtatPartieReseau.Erreur)?.message,
        onAnnulerErreur = onAnnuler,
        onAnnuler = onAnnuler,
    )
}

/** Recherche de parties côté invité ; [onAnnuler] ferme aussi l'erreur de connexion. */
@Composable
private fun RechercheInvite(
    etat: EtatPartieReseau,
    parties: List<CibleDecouverte>,
    onRejoindre: (CibleDecouverte) -> Unit,
    onAnnuler: () -> Unit,
) {
    // Positional call: the found games, the error message when the state is Erreur, the join
    // callback, then onAnnuler twice, for closing the error and for cancelling.
    RechercheInviteScreen(parties, (etat as? EtatPartieReseau.Erreur)?.message, onRejoindre, onAnnuler, onAnnuler)
}

/**
 * Défi en manches en cours ([DefiMancheScreen]) : manche suivante ou fin volontaire (enregistrée)
 * après chaque manche, recommencer ou revenir une fois le défi fini ; quitter en cours l'abandonne.
 */
@Composable
private fun DefiEnCours(
    defiVm: DefiViewModel,
    dictionnaire: DictionnaireIndex,
    configurationAlphabet: ConfigurationAlphabet,
    pseudo: String,
    couleurRang: Color?,
    textes: TextesJeu,
    onRecommencer: (() -> Unit)?,
    onRetour: () -> Unit,
    onQuitter: () -> Unit,
) {
    // Alias for the shared capture-free labels, used for the restart, back and finish buttons.
    val s = ComposableSingletonsAppNavHost
    val etat by defiVm.uiState.collectAsState()
    val quitter = remember { mutableStateOf(false) }
    // A confirmed quit during the challenge ends it with terminer before leaving. Once finished,
    // no confirmation is shown.
    ConfirmationQuitter(quitter, textes, actif = !etat.termine) {
        defiVm.terminer()
        onQuitter()
    }
    // Back asks for confirmation while the challenge runs and leaves at once when it is over.
    DefiMancheScreen(
        defiVm, dictionnaire, configurationAlphabet, pseudo, couleurRang,
        onRetour = { if (etat.termine) onRetour() else quitter.value = true },
        actionsFinManche = {
            if (etat.termine) {
                // Restart, when available, and back. A null onRecommencer, as for the daily
                // challenge, leaves only back.
                DeuxBoutons(s.boutonRecommencerDefi, onRecommencer, s.boutonRetourDefi, onRetour)
            } else {
                // Between rounds: the next round, labelled with the type's "continue" text, or
                // ending now through terminer, with no confirmation dialog.
                DeuxBoutons(textes.continuer, defiVm::mancheSuivante, s.boutonTerminerDefi, defiVm::terminer)
            }
        },
    )
}
