/*
 * Lists the stored profiles, marks the active one and makes a profile active when its row is
 * tapped. The profiles and the active id come from two flows collected as state, so renames and
 * deletions show only when the repository emits again. Rename and delete each use a dialog driven
 * by a nullable profile held in state: setting it opens the dialog, and setting it back to null
 * closes it. Writes to the repository and the store run in a coroutine scope tied to this
 * composable.
 */
package fr.dravenex.chiffreslettres.ui.profil

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import fr.dravenex.chiffreslettres.R
import fr.dravenex.chiffreslettres.data.ProfilActifStore
import fr.dravenex.chiffreslettres.data.ProfilEntity
import fr.dravenex.chiffreslettres.data.ProfilRepository
import fr.dravenex.chiffreslettres.data.TropheeRepository
import fr.dravenex.chiffreslettres.ui.theme.EnTeteEcran
import fr.dravenex.chiffreslettres.ui.theme.PucePseudo
import fr.dravenex.chiffreslettres.ui.theme.couleurRangJoueur
import kotlinx.coroutines.launch

/**
 * Choix du profil actif : toucher un profil le rend actif puis appelle [onProfilChoisi] ;
 * chaque ligne peut être renommée ou supprimée après confirmation.
 */
@Composable
fun ChangerProfilScreen(
    profilRepository: ProfilRepository,
    profilActifStore: ProfilActifStore,
    tropheeRepository: TropheeRepository,
    onProfilChoisi: () -> Unit,
    onCreerNouveauProfil: () -> Unit,
    modifier: Modifier = Modifier,
    onRetour: (() -> Unit)? = null,
) {
    val textes = ComposableSingletonsChangerProfilScreen
    // Until the first emissions the list is empty and no id is active, so no radio button is
    // selected.
    val profils by profilRepository.tousLesProfils().collectAsState(initial = emptyList())
    val profilActifId by profilActifStore.profilActifId.collectAsState(initial = null)
    // Plain remember is used, so an open dialog and the text typed in it are not kept across
    // activity recreation.
    var aRenommer by remember { mutableStateOf<ProfilEntity?>(null) }
    var nouveauPseudo by remember { mutableStateOf("") }
    var aSupprimer by remember { mutableStateOf<ProfilEntity?>(null) }
    val scope = rememberCoroutineScope()

    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        EnTeteEcran(titre = stringResource(R.string.changer_profil_titre), onRetour = onRetour)
        LazyColumn(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Rows are keyed by profile id, so they keep their identity when profiles are added,
            // renamed or removed.
            items(profils, key = { it.id }) { profil ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            // The active id is written first and onProfilChoisi runs after it in
                            // the same coroutine, so the callback fires only once
                            // definirProfilActif has returned without throwing.
                            scope.launch {
                                profilActifStore.definirProfilActif(profil.id)
                                onProfilChoisi()
                            }
                        }
                        .padding(vertical = 4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // With onClick null the radio button takes no clicks itself; the row's
                    // clickable handles selection.
                    RadioButton(selected = profil.id == profilActifId, onClick = null)
                    Text(text = profil.avatar, fontSize = 28.sp)
                    PucePseudo(
                        pseudo = profil.pseudo,
                        couleurRang = couleurRangJoueur(profil.id, tropheeRepository),
                        afficheRang = true,
                    )
                    Spacer(Modifier.weight(1f))
                    // The field is filled with the current pseudo before the dialog opens, so the
                    // user edits the name rather than retyping it.
                    IconButton(
                        onClick = {
                            nouveauPseudo = profil.pseudo
                            aRenommer = profil
                        },
                        content = textes.editIcon,
                    )
                    IconButton(onClick = { aSupprimer = profil }, content = textes.deleteIcon)
                }
            }
        }
        Button(
            onClick = onCreerNouveauProfil,
            modifier = Modifier.fillMaxWidth(),
            content = textes.creerNouveauText,
        )
    }

    // The profile is captured from aRenommer when the dialog is built; confirming trims the text,
    // so "  ab  " is saved as "ab", is disabled for blank input, and closes the dialog without
    // waiting for renommerProfil.
    aRenommer?.let { profil ->
        AlertDialog(
            onDismissRequest = { aRenommer = null },
            title = textes.renommerTitle,
            text = {
                OutlinedTextField(
                    value = nouveauPseudo,
                    onValueChange = { nouveauPseudo = it },
                    singleLine = true,
                )
            },
            confirmButton = {
                TextButton(
                    onClick = {
                        scope.launch { profilRepository.renommerProfil(profil.id, nouveauPseudo.trim()) }
                        aRenommer = null
                    },
                    enabled = nouveauPseudo.isNotBlank(),
                    content = textes.validerText,
                )
            },
            dismissButton = { TextButton(onClick = { aRenommer = null }, content = textes.annulerRenommerText) },
        )
    }

    // Confirming launches supprimerProfil and hides the dialog at once; the row leaves the list
    // only when tousLesProfils emits a list without it.
    aSupprimer?.let { profil ->
        AlertDialog(
            onDismissRequest = { aSupprimer = null },
            title = textes.supprimerTitle,
            text = { Text("${profil.avatar} ${profil.pseudo}") },
            confirmButton = {
                TextButton(
                    onClick = {
                        scope.launch { profilRepository.supprimerProfil(profil.id) }
                        aSupprimer = null
                    },
                    content = textes.supprimerText,
                )
            },
            dismissButton = { TextButton(onClick = { aSupprimer = null }, content = textes.annulerSupprimerText) },
        )
    }
}
