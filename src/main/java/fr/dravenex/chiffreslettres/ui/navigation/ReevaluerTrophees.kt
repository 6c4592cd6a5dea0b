package fr.dravenex.chiffreslettres.ui.navigation

import fr.dravenex.chiffreslettres.data.TropheeRepository

/**
 * Ré-évalue l'attribution des trophées pour le profil donné.
 *
 * @param tropheeRepository repository des trophées.
 * @param profilIdArg id du profil dont réévaluer les trophées.
 */
internal suspend fun reevaluerTrophees(
    tropheeRepository: TropheeRepository,
    profilIdArg: Long,
) {
    // The profile id is passed through unchecked, with no -1L guard here.
    tropheeRepository.reevaluer(profilIdArg)
}
