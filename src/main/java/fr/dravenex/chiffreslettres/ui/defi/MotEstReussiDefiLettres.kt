package fr.dravenex.chiffreslettres.ui.defi

import fr.dravenex.chiffreslettres.letters.NiveauLettres

/**
 * Un mot valide réussit un défi de lettres s'il a au moins [seuil] lettres (au plus le tirage de
 * [niveau]) ou, plus court, s'il est aussi long que [meilleurMot], le meilleur mot du tirage :
 * le tirage ne permettait pas mieux.
 */
fun motEstReussiDefiLettres(niveau: NiveauLettres, mot: String, seuil: Int, meilleurMot: String?): Boolean =
    mot.length >= minOf(seuil, niveau.nombreLettres) || (meilleurMot != null && mot.length >= meilleurMot.length)
