/*
 * Maps each trophy tier to a theme colour, and gives a player's rank colour. couleurRangJoueur
 * collects the repository's flow of unlocked trophies for a profile and reduces it to a set of
 * trophy ids. CatalogueTrophees turns that set into a tier, and couleurPalier turns the tier into
 * a colour.
 */
package fr.dravenex.chiffreslettres.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color

import fr.dravenex.chiffreslettres.data.CatalogueTrophees
import fr.dravenex.chiffreslettres.data.Palier
import fr.dravenex.chiffreslettres.data.TropheeRepository

// ─── Couleur par palier ─────────────────────────────────────────────────────
/** Couleur associée à un palier. */
fun couleurPalier(palier: Palier): Color = when (palier) {
    Palier.BRONZE   -> palierBronze
    Palier.ARGENT   -> palierArgent
    // OR has no palier colour of its own: it reuses brassBright, the same colour as
    // palierEasterEgg.
    Palier.OR       -> brassBright
    Palier.PLATINE  -> palierPlatine
    Palier.EMERAUDE -> palierEmeraude
    Palier.SAPHIR   -> palierSaphir
    Palier.RUBIS    -> palierRubis
    Palier.DIAMANT  -> palierDiamant
}

/** Couleur de l'easter-egg. */
val palierEasterEgg: Color get() = brassBright

@Composable
fun couleurRangJoueur(
    profilId: Long,
    tropheeRepository: TropheeRepository,
): Color? {
    // The initial empty list means the first frames rank the player from no trophies at all, until
    // the flow emits.
    val trophees by tropheeRepository.tropheesDebloques(profilId)
        .collectAsState(initial = emptyList())
    // Keyed on the emitted list, so the id set and the rank are only recomputed when a new list
    // arrives.
    val palier = remember(trophees) {
        val ids = trophees.map { it.trophyId }.toSet()
        CatalogueTrophees.rangJoueur(ids)
    }
    // Returns null when rangJoueur finds no tier; PucePseudo then falls back to brassBright.
    return palier?.let { couleurPalier(it) }
}
