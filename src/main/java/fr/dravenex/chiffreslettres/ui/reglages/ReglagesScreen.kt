/*
 * Builds the settings screen from two flows: the daily-reminder flag in reglagesStore and the
 * profile list, from which the current profile's language is read. The controls keep no local
 * state. Each tap launches a suspend write in a coroutine tied to this composable. The switch or
 * radio then moves only after the store or repository emits the new value.
 */
package fr.dravenex.chiffreslettres.ui.reglages

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import fr.dravenex.chiffreslettres.R
import fr.dravenex.chiffreslettres.data.ProfilRepository
import fr.dravenex.chiffreslettres.data.ReglagesStore
import fr.dravenex.chiffreslettres.ui.theme.EnTeteEcran
import java.util.Locale
import kotlinx.coroutines.launch

/** Codes des langues dont un dictionnaire est embarqué (assets dictionnaires/<code>.txt). */
private val LANGUES = listOf("fr", "en", "es", "de")

/**
 * Réglages : rappel quotidien du défi (global) et langue du profil [profilId], que
 * ContenuApplication suit pour recharger le dictionnaire.
 */
@Composable
fun ReglagesScreen(
    profilId: Long,
    profilRepository: ProfilRepository,
    reglagesStore: ReglagesStore,
    onRetour: (() -> Unit)? = null,
) {
    val scope = rememberCoroutineScope()
    // Starts as off until the store emits its first value, so the switch can briefly show off
    // before the saved state arrives.
    val rappelActif by reglagesStore.rappelDefiActif.collectAsState(initial = false)
    val profils by profilRepository.tousLesProfils().collectAsState(initial = emptyList())
    // Null while the profile list is still the empty initial value or when no profile has this id;
    // in both cases no radio button is selected.
    val langueProfil = profils.firstOrNull { it.id == profilId }?.langue

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        EnTeteEcran(titre = stringResource(R.string.reglages_titre), onRetour = onRetour)
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = stringResource(R.string.reglages_rappel_defi),
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.bodyLarge,
            )
            // The new value is only written to the store here; the switch flips when rappelActif
            // is re-collected from the store.
            Switch(
                checked = rappelActif,
                onCheckedChange = { scope.launch { reglagesStore.definirRappelDefiActif(it) } },
            )
        }
        Text(text = stringResource(R.string.reglages_langue), style = MaterialTheme.typography.titleMedium)
        // Fixes the display order of the radio rows; a language not in LANGUES can never be chosen
        // here.
        for (code in LANGUES) {
            // For example, "fr" gives the French locale, whose own name for itself is shown below.
            val locale = Locale.forLanguageTag(code)
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .selectable(
                        selected = code == langueProfil,
                        onClick = { scope.launch { profilRepository.definirLangue(profilId, code) } },
                    ),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // onClick is null so the row's selectable modifier handles the tap, making the
                // whole row the touch target.
                RadioButton(selected = code == langueProfil, onClick = null)
                Text(
                    text = locale.getDisplayLanguage(locale).replaceFirstChar { it.titlecase(locale) },
                    style = MaterialTheme.typography.bodyLarge,
                )
            }
        }
    }
}
