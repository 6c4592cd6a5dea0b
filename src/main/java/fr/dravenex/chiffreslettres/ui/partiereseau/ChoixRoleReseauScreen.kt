/*
 * Shows the network game lobby, where the player picks Wi-Fi or Bluetooth and then chooses to host
 * or to join. Each click goes through avecPermissionsTransport, which either runs the action at
 * once or parks it in actionEnAttente and starts a permission request. Whichever of the three
 * result launchers fires later then runs or drops that parked action. For Bluetooth hosting, two
 * requests are chained: the permission step first, then a discoverability request, and only after
 * that onHeberger.
 */
package fr.dravenex.chiffreslettres.ui.partiereseau

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import fr.dravenex.chiffreslettres.R
import fr.dravenex.chiffreslettres.network.TransportReseau
import fr.dravenex.chiffreslettres.ui.apropos.LienReglesDuJeu
import fr.dravenex.chiffreslettres.ui.theme.EnTeteEcran
import fr.dravenex.chiffreslettres.ui.theme.PucePseudo
import fr.dravenex.chiffreslettres.ui.theme.TuilePrincipale

/**
 * Passed as EXTRA_DISCOVERABLE_DURATION, so the system is asked to keep the device visible for 300
 * seconds, that is five minutes.
 */
private const val DUREE_DECOUVRABLE_BLUETOOTH_SECONDES = 300

/**
 * Premier volet de la partie en reseau : choix du transport et choix du role (heberger ou rejoindre).
 * Le transport choisi est transmis via les callbacks. Les clics declenchent les demandes de
 * permissions/autorisations necessaires si besoin.
 */
@Composable
fun ChoixRoleReseauScreen(
    pseudoActif: String,
    onHeberger: (TransportReseau) -> Unit,
    onRejoindre: (TransportReseau) -> Unit,
    onRetour: () -> Unit,
    couleurRang: Color? = null,
    contenuRegles: @Composable ColumnScope.() -> Unit,
) {
    val context = LocalContext.current
    // Wi-Fi is selected by default; because this uses remember rather than rememberSaveable, the
    // choice survives recomposition but not recreation of the activity.
    var transportChoisi by remember { mutableStateOf(TransportReseau.WIFI) }
    // L'action restant a lancer une fois l'autorisation delivree.
    val actionEnAttente = remember { mutableStateOf<(() -> Unit)?>(null) }

    // Autorisation de decouverte Bluetooth : lance l'action en attente au retour, quel que soit le resultat.
    val lanceurDecouverte =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // The result code is not read, so hosting goes on even if the user refuses
            // discoverability; the action is cleared afterwards so a later return cannot run it a
            // second time.
            actionEnAttente.value?.invoke()
            actionEnAttente.value = null
        }
    // Permission Wi-Fi d'appareils proches : lance l'action en attente si elle est accordee.
    val lanceurPermissionWifi =
        rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { accorde ->
            if (accorde) actionEnAttente.value?.invoke()
            // Cleared whether or not the permission was granted, so a refusal leaves no stale
            // action for the next request.
            actionEnAttente.value = null
        }
    // Permissions Bluetooth (CONNECT + SCAN) : lance l'action en attente une fois toutes accordees.
    val lanceurPermissionsBluetooth =
        rememberLauncherForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions(),
        ) { resultats ->
            if (resultats.values.all { it }) {
                // Not cleared after invoking, because the Bluetooth hosting action replaces
                // actionEnAttente with the onHeberger call before launching the discoverability
                // request; clearing here would wipe that new action before lanceurDecouverte could
                // run it.
                actionEnAttente.value?.invoke()
            } else {
                // A single refusal among the requested permissions abandons the action, for
                // example CONNECT granted but SCAN denied.
                actionEnAttente.value = null
            }
        }

    // Lance l'action apres avoir verifie la permission requise par le transport choisi,
    // en la demandant si necessaire.
    val avecPermissionsTransport: (action: () -> Unit) -> Unit = { action ->
        when (transportChoisi) {
            // Only NEARBY_WIFI_DEVICES is checked for Wi-Fi; when it is already granted, the
            // action runs synchronously inside the click.
            TransportReseau.WIFI -> {
                if (
                    ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.NEARBY_WIFI_DEVICES,
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    action()
                } else {
                    // Stored before launch so that the result callback finds it.
                    actionEnAttente.value = action
                    lanceurPermissionWifi.launch(Manifest.permission.NEARBY_WIFI_DEVICES)
                }
            }
            TransportReseau.BLUETOOTH -> {
                // CONNECT + SCAN : les deux sont redemandees des que l'une manque.
                val manquantes =
                    listOf(
                        Manifest.permission.BLUETOOTH_CONNECT,
                        Manifest.permission.BLUETOOTH_SCAN,
                    ).any {
                        // any() is true as soon as one permission is missing, for example SCAN
                        // denied while CONNECT is granted, and then both are requested together.
                        ContextCompat.checkSelfPermission(context, it) !=
                            PackageManager.PERMISSION_GRANTED
                    }
                if (manquantes) {
                    actionEnAttente.value = action
                    lanceurPermissionsBluetooth.launch(
                        arrayOf(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN),
                    )
                } else {
                    action()
                }
            }
        }
    }

    // Hebergement : permissions du transport, puis en Bluetooth demande de rendre l'appareil
    // decouvrable avant d'appeler onHeberger.
    val onClickHeberger =
        remember(lanceurDecouverte, context, lanceurPermissionWifi, lanceurPermissionsBluetooth, onHeberger) {
            {
                // transportChoisi is not a remember key because it is read from its state when the
                // click happens, so the remembered lambda still sees a transport changed after the
                // first composition.
                avecPermissionsTransport {
                    if (transportChoisi == TransportReseau.BLUETOOTH) {
                        // Set before launching the request so that the lanceurDecouverte callback
                        // has the hosting call to run once the system dialog closes.
                        actionEnAttente.value = { onHeberger(transportChoisi) }
                        val intentionDecouvrable =
                            Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE).putExtra(
                                BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION,
                                DUREE_DECOUVRABLE_BLUETOOTH_SECONDES,
                            )
                        lanceurDecouverte.launch(intentionDecouvrable)
                    } else {
                        onHeberger(transportChoisi)
                    }
                }
            }
        }

    // Joining needs only the transport permissions; unlike hosting, no discoverability request is
    // made.
    val onClickRejoindre =
        remember(context, lanceurPermissionWifi, lanceurPermissionsBluetooth, onRejoindre) {
            { avecPermissionsTransport { onRejoindre(transportChoisi) } }
        }

    // Full-screen column with 24 dp padding and 20 dp between items, aligned to the start edge.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        EnTeteEcran(titre = stringResource(R.string.role_reseau_titre), onRetour = onRetour)

        // Shows the active nickname, with couleurRang passed through unchanged, null by default.
        PucePseudo(pseudo = pseudoActif, couleurRang = couleurRang)
        LienReglesDuJeu(contenuRegles = contenuRegles)

        Text(
            text = stringResource(R.string.role_reseau_intro),
            style = MaterialTheme.typography.bodyMedium,
        )
        Text(
            text = stringResource(R.string.role_reseau_comment_connecter),
            style = MaterialTheme.typography.titleMedium,
        )

        // Choix du transport, commun a l'hebergement et a la recherche.
        Column(
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Both buttons only change transportChoisi; no permission is asked until a host or
            // join tile is clicked.
            BoutonChoixTransport(
                texte = stringResource(R.string.transport_wifi),
                selectionne = transportChoisi == TransportReseau.WIFI,
                onClick = { transportChoisi = TransportReseau.WIFI },
            )
            BoutonChoixTransport(
                texte = stringResource(R.string.transport_bluetooth),
                selectionne = transportChoisi == TransportReseau.BLUETOOTH,
                onClick = { transportChoisi = TransportReseau.BLUETOOTH },
            )
        }
        // Les consignes suivent le transport selectionne.
        val consignes =
            when (transportChoisi) {
                // Recomputed on every recomposition, so the instructions switch as soon as the
                // other transport is tapped.
                TransportReseau.WIFI -> stringResource(R.string.transport_wifi_instructions)
                TransportReseau.BLUETOOTH -> stringResource(R.string.transport_bluetooth_instructions)
            }
        Text(text = consignes, style = MaterialTheme.typography.bodySmall)

        // The host tile runs onClickHeberger, whose flow differs by transport.
        TuilePrincipale(
            libelle = stringResource(R.string.attente_hote_titre),
            onClick = onClickHeberger,
        )

        // The join tile runs onClickRejoindre, which only checks permissions before calling
        // onRejoindre.
        TuilePrincipale(
            libelle = stringResource(R.string.recherche_invite_titre),
            onClick = onClickRejoindre,
        )
    }
}

/**
 * Choix du transport : bouton plein quand le transport est selectionne, contour sinon.
 */
@Composable
private fun BoutonChoixTransport(texte: String, selectionne: Boolean, onClick: () -> Unit) {
    // Exactly one of the two transport buttons is filled, since selectionne compares each with the
    // same transportChoisi; both variants fill the width and call the same onClick.
    if (selectionne) {
        Button(onClick = onClick, modifier = Modifier.fillMaxWidth()) {
            Text(texte)
        }
    } else {
        OutlinedButton(onClick = onClick, modifier = Modifier.fillMaxWidth()) {
            Text(texte)
        }
    }
}
