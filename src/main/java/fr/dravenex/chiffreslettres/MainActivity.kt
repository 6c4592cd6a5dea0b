package fr.dravenex.chiffreslettres

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource

import fr.dravenex.chiffreslettres.data.AppDatabaseProvider
import fr.dravenex.chiffreslettres.data.DefiQuotidienRepository
import fr.dravenex.chiffreslettres.data.DefiRepository
import fr.dravenex.chiffreslettres.data.HistoriqueRepository
import fr.dravenex.chiffreslettres.data.ProfilActifStore
import fr.dravenex.chiffreslettres.data.langueParDefautSysteme
import fr.dravenex.chiffreslettres.data.ProfilRepository
import fr.dravenex.chiffreslettres.data.ReglagesStore
import fr.dravenex.chiffreslettres.data.TropheeRepository
import fr.dravenex.chiffreslettres.data.VisitesEcranStore
import fr.dravenex.chiffreslettres.data.alphabet.ConfigurationAlphabetProvider
import fr.dravenex.chiffreslettres.data.dictionary.DictionnaireProvider
import fr.dravenex.chiffreslettres.dictionary.DictionnaireIndex
import fr.dravenex.chiffreslettres.rappel.annulerRappelQuotidien
import fr.dravenex.chiffreslettres.rappel.creerCanalNotificationRappel
import fr.dravenex.chiffreslettres.rappel.planifierRappelQuotidien
import fr.dravenex.chiffreslettres.ui.navigation.AppNavHost
import fr.dravenex.chiffreslettres.ui.profil.ChangerProfilScreen
import fr.dravenex.chiffreslettres.ui.profil.CreerProfilScreen
import fr.dravenex.chiffreslettres.ui.theme.ChiffresLettresTheme

/** Activité de démarrage : le thème de l'application autour de [ContenuApplication]. */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ChiffresLettresTheme { ContenuApplication(Modifier.fillMaxSize()) }
        }
    }
}

/** Étapes du passage de joueur avant la navigation principale. */
enum class EtapeGateProfil { SELECTION, CREATION, CONFIRME }

/**
 * Conteneur principal de l'application avec gestion du profil
 *
 * Contenu affiché :
 * - écran de chargement si dictionnaire ou profils non chargés
 * - CreerProfilScreen si aucun profil existe (première utilisation)
 * - AppNavHost (navigation complète) si le profil est confirmé
 */
@Composable
internal fun ContenuApplication(modifier: Modifier = Modifier) {
    val context = LocalContext.current
    // Chargement de la configuration de l'alphabet
    val configurationAlphabet = remember { ConfigurationAlphabetProvider.charger(context.applicationContext) }

    // Initialisation de la base de données et des repositories (injection manuelle, sans Hilt)
    val baseDeDonnees = remember { AppDatabaseProvider.obtenir(context.applicationContext) }
    // Each repository is remembered so it is built once per composition rather than on every
    // recomposition.
    val profilRepository = remember { ProfilRepository(baseDeDonnees.profilDao()) }
    val historiqueRepository = remember { HistoriqueRepository(baseDeDonnees.historiqueDao()) }
    val defiRepository = remember { DefiRepository(baseDeDonnees.defiDao()) }
    // Store des visites d'écrans, partagé avec le repository des trophées
    val visitesEcranStore = remember { VisitesEcranStore(context.applicationContext) }
    // Reads the history, challenge and daily-challenge tables directly through their DAOs instead
    // of through the repositories above, and shares the same visits store passed to navigation.
    val tropheeRepository = remember {
        TropheeRepository(
            baseDeDonnees.tropheeDao(),
            baseDeDonnees.historiqueDao(),
            baseDeDonnees.defiDao(),
            baseDeDonnees.defiQuotidienDao(),
            visitesEcranStore
        )
    }
    val defiQuotidienRepository = remember {
        DefiQuotidienRepository(baseDeDonnees.defiQuotidienDao())
    }
    // Store mémorisant le profil actif sélectionné par l'utilisateur
    val profilActifStore = remember { ProfilActifStore(context.applicationContext) }
    // Store des réglages globaux
    val reglagesStore = remember { ReglagesStore(context.applicationContext) }

    // Synchronisation du rappel du défi quotidien avec le réglage du store :
    // s'exécute au lancement de l'application et à chaque basculement du réglage.
    val rappelDefiActif by reglagesStore.rappelDefiActif.collectAsState(initial = false)
    // Keyed on the setting, so the effect reruns only when the value changes. The initial false
    // cancels the reminder once before the stored value is read, then the stored true schedules it
    // again.
    LaunchedEffect(rappelDefiActif) {
        if (rappelDefiActif) {
            // The channel is created before scheduling so a notification can be posted to it when
            // the reminder fires.
            creerCanalNotificationRappel(context.applicationContext)
            planifierRappelQuotidien(context.applicationContext)
        } else {
            // Cancelling runs whenever the setting is false, including at first composition, so it
            // is run even when no reminder was scheduled.
            annulerRappelQuotidien(context.applicationContext)
        }
    }

    // Dictionnaire, profils et profil actif chargés de façon asynchrone
    var dictionnaire by remember { mutableStateOf<DictionnaireIndex?>(null) }
    // A null initial value distinguishes "not yet loaded" from "loaded but empty"; an emptyList()
    // initial would briefly show the creation screen on every launch.
    val profils by profilRepository.tousLesProfils().collectAsState(initial = null)
    // Starts null, so until the stored id arrives the resolution below falls back to the first
    // profile in the list.
    val profilActifId by profilActifStore.profilActifId.collectAsState(initial = null)

    // Résolution du joueur à afficher : le premier dont l'identifiant est celui
    // mémorisé comme profil actif, avec repli sur le premier de la liste si cet
    // identifiant ne correspond à aucun joueur.
    val profilResolu = profils?.firstOrNull { it.id == profilActifId }
        ?: profils?.firstOrNull()

    // Recharger le dictionnaire à chaque changement de langue du joueur. La
    // valeur clé est la langue elle-même et non l'entité joueur : basculer le
    // joueur actif d'un profil en français à un autre également en français ne
    // doit pas refaire lire et réindexer le fichier de langue.
    val langueJoueur = profilResolu?.langue
    // Keyed on the language only; while profiles are still null the key is null and the system
    // language is used, then the effect restarts once a profile's language is known.
    LaunchedEffect(langueJoueur) {
        // Tant qu'aucun joueur n'existe encore, la langue vient des
        // paramètres régionaux du système.
        val langue = langueJoueur ?: langueParDefautSysteme()
        // The previous index stays displayed until the new one is assigned, so the loading screen
        // is not shown again on a language switch.
        dictionnaire = DictionnaireProvider.obtenir(context.applicationContext, langue)
    }

    // Machine d'états du passage de joueur. `rememberSaveable` conserve l'étape
    // lors des recréations de l'activité.
    var etapeGateProfil by rememberSaveable { mutableStateOf(EtapeGateProfil.SELECTION) }

    // Affichage conditionnel : chargement → création joueur → navigation principale
    if (dictionnaire != null && profils != null) {
        // Branch order matters: the empty-list check runs before any step check, so with no
        // profile the first-profile creation screen shows whatever the saved step is. A single
        // profile falls through to navigation even while the step is SELECTION.
        when {
            // Premier usage : création du premier profil.
            profils?.isEmpty() == true -> CreerProfilScreen(
                profilRepository = profilRepository,
                profilActifStore = profilActifStore,
                premierLancement = true,
                onProfilCree = { etapeGateProfil = EtapeGateProfil.CONFIRME },
                modifier = modifier
            )
            // Création d'un profil supplémentaire demandée depuis l'écran de
            // sélection, avec retour possible vers la sélection.
            etapeGateProfil == EtapeGateProfil.CREATION -> CreerProfilScreen(
                profilRepository = profilRepository,
                profilActifStore = profilActifStore,
                premierLancement = false,
                onProfilCree = { etapeGateProfil = EtapeGateProfil.CONFIRME },
                modifier = modifier,
                onRetour = { etapeGateProfil = EtapeGateProfil.SELECTION }
            )
            // Plus d'un joueur : affichage de l'écran de sélection.
            // Avec exactement 1 joueur, on passe directement à la navigation principale.
            etapeGateProfil == EtapeGateProfil.SELECTION && (profils?.size ?: 0) > 1 -> ChangerProfilScreen(
                profilRepository = profilRepository,
                profilActifStore = profilActifStore,
                tropheeRepository = tropheeRepository,
                onProfilChoisi = { etapeGateProfil = EtapeGateProfil.CONFIRME },
                onCreerNouveauProfil = { etapeGateProfil = EtapeGateProfil.CREATION },
                modifier = modifier
            )
            // Sinon : navigation principale.
            else -> AppNavHost(
                dictionnaire = dictionnaire!!,
                configurationAlphabet = configurationAlphabet,
                profilRepository = profilRepository,
                historiqueRepository = historiqueRepository,
                defiRepository = defiRepository,
                tropheeRepository = tropheeRepository,
                defiQuotidienRepository = defiQuotidienRepository,
                profilActifStore = profilActifStore,
                reglagesStore = reglagesStore,
                visitesEcranStore = visitesEcranStore,
                modifier = modifier
            )
        }
    } else {
        // Shown while either the dictionary or the profile list is still null.
        Box(modifier = modifier, contentAlignment = Alignment.Center) {
            Text(stringResource(R.string.chargement))
        }
    }
}
