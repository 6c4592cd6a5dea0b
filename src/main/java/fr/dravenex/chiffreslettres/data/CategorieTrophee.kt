/*
 * Lists the display groups of trophies, each tied to a string resource used as its heading. Every
 * catalogue trophy is assigned one of these groups. Two sets of them feed the section
 * meta-trophies, and EASTER_SECRETS trophies are made invisible while the other easter groups stay
 * hidden.
 */
package fr.dravenex.chiffreslettres.data

import androidx.annotation.StringRes
import fr.dravenex.chiffreslettres.R

/**
 * Catégorie d'affichage d'un trophée. Sert de regroupement dans l'écran des trophées.
 */
enum class CategorieTrophee(@StringRes val titreRes: Int) {
    PARTIES_TERMINEES(R.string.categorie_parties_terminees),
    SCORE_PARTIE(R.string.categorie_score_partie),
    COMPTES_EXACTS(R.string.categorie_comptes_exacts),
    PARTIE_PARFAITE(R.string.categorie_partie_parfaite),
    MOTS(R.string.categorie_mots),
    DUO(R.string.categorie_duo),
    DEFI(R.string.categorie_defi),
    DEFI_CHRONO(R.string.categorie_defi_chrono),
    DEFI_MOTS_MAX(R.string.categorie_defi_mots_max),
    DEFI_OBJECTIFS_POINTS(R.string.categorie_defi_points),
    DEFI_QUOTIDIEN(R.string.categorie_defi_quotidien),
    TROPHEES_SPECIAUX(R.string.categorie_trophees_speciaux),
    EASTER_CHIFFRES(R.string.categorie_easter_chiffres),
    EASTER_LETTRES(R.string.categorie_easter_lettres),
    EASTER_GENERAL(R.string.categorie_easter_general),
    EASTER_SECRETS(R.string.categorie_easter_secrets),
}
