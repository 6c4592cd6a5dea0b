package fr.dravenex.chiffreslettres.ui.defi

import fr.dravenex.chiffreslettres.data.DefiEntity
import fr.dravenex.chiffreslettres.data.DefiRepository
import fr.dravenex.chiffreslettres.data.ModeJeu
import fr.dravenex.chiffreslettres.data.TropheeRepository
import fr.dravenex.chiffreslettres.data.TypeDefi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Enregistre les défis terminés du profil [profilId] en [DefiEntity], puis réévalue ses trophées. */
class EnregistrementDefi(
    val profilId: Long,
    private val defiRepository: DefiRepository,
    private val tropheeRepository: TropheeRepository,
) {
    suspend fun enregistrer(type: TypeDefi, mode: ModeJeu, niveauCode: String, serie: Int, dureeSecondes: Int) {
        defiRepository.enregistrer(
            DefiEntity(
                profilId = profilId, mode = mode, niveauCode = niveauCode, type = type, serie = serie,
                date = System.currentTimeMillis(), dureeSecondes = dureeSecondes,
            )
        )
        // Runs after the save. If the save throws, trophies are not re-evaluated.
        tropheeRepository.reevaluer(profilId)
    }
}

/** Lance l'enregistrement dans [scope] ; il va à son terme même si l'écran est quitté aussitôt. */
internal fun EnregistrementDefi?.lancer(
    scope: CoroutineScope, type: TypeDefi, mode: ModeJeu, niveauCode: String, serie: Int, dureeSecondes: Int,
) {
    // A null receiver (duo) saves nothing.
    if (this == null) return
    // `viewModelScope` is cancelled when the screen is left. `NonCancellable` lets a save that has
    // already started run to its end.
    scope.launch { withContext(NonCancellable) { enregistrer(type, mode, niveauCode, serie, dureeSecondes) } }
}
