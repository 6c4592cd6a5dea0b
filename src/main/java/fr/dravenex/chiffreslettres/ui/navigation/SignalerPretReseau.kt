package fr.dravenex.chiffreslettres.ui.navigation

import fr.dravenex.chiffreslettres.network.PartieReseauViewModel

/** Signale que ce joueur est prêt. */
internal fun signalerPretReseau(reseauVm: PartieReseauViewModel) {
    reseauVm.signalerPret()
}
