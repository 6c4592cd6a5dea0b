/*
 * Shows a form for creating a profile: a header, a name field, an avatar picker and a confirm
 * button. The name and the chosen avatar are held in state that is local to the composable. On
 * confirm, a coroutine saves the trimmed name and the avatar through the repository, stores the
 * returned id as the active profile, and only then calls onProfilCree, so the caller already sees
 * the new profile as active.
 */
package fr.dravenex.chiffreslettres.ui.profil

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import fr.dravenex.chiffreslettres.R
import fr.dravenex.chiffreslettres.data.ProfilActifStore
import fr.dravenex.chiffreslettres.data.ProfilRepository
import fr.dravenex.chiffreslettres.ui.theme.EnTeteEcran
import kotlinx.coroutines.launch

@Composable
fun CreerProfilScreen(
    profilRepository: ProfilRepository,
    profilActifStore: ProfilActifStore,
    premierLancement: Boolean,
    onProfilCree: () -> Unit,
    modifier: Modifier = Modifier,
    onRetour: (() -> Unit)? = null,
) {
    // Starts empty, so the button stays disabled until a non-blank name is typed.
    val nom = remember { mutableStateOf("") }
    // An avatar is selected from the start, so a profile is never created without one.
    val avatarSelectionne = remember { mutableStateOf("\uD83D\uDE42") }
    // Because this scope is tied to the composition, a save still running when the screen leaves
    // is cancelled.
    val scope = rememberCoroutineScope()

    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // The title is the welcome text on first launch and the ordinary title otherwise.
        EnTeteEcran(
            titre = stringResource(
                if (premierLancement) R.string.creer_profil_bienvenue else R.string.creer_profil_titre,
            ),
            onRetour = onRetour,
        )

        OutlinedTextField(
            value = nom.value,
            onValueChange = { nom.value = it },
            label = { Text(stringResource(R.string.creer_profil_nom_label)) },
        )

        Text(
            text = stringResource(R.string.creer_profil_avatar_label),
            style = MaterialTheme.typography.labelLarge,
        )

        SelecteurAvatar(
            avatarSelectionne = avatarSelectionne.value,
            onAvatarChoisi = { avatarSelectionne.value = it },
        )

        // The button is enabled only for a non-blank name, so "   " keeps it disabled. The name is
        // trimmed before saving, so " Ana " is stored as "Ana".
        Button(
            onClick = {
                val nomNettoye = nom.value.trim()
                if (nomNettoye.isNotEmpty()) {
                    scope.launch {
                        val id = profilRepository.creerProfil(nomNettoye, avatarSelectionne.value)
                        // This must come after creerProfil, because the id comes from that call.
                        profilActifStore.definirProfilActif(id)
                        onProfilCree()
                    }
                }
            },
            modifier = Modifier.fillMaxWidth(),
            enabled = nom.value.isNotBlank(),
        ) {
            Text(stringResource(R.string.creer_profil_bouton))
        }
    }
}
