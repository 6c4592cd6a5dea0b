/*
 * Draws one word-duel match entirely from the state it is given and reports every user action
 * through callbacks, so it holds no game state of its own. While `gagnant` is null it shows the
 * timer, the drawn letter tiles, the word being built, any rejection message and the edit and
 * submit actions. Once `gagnant` is set, it hides that input area and shows the outcome, the words
 * that were possible, and the replay or wait prompt. In both phases each player's score comes from
 * their found words: letter points in the points sub-mode, or a word count otherwise.
 * `ColonneMots` shows those words in the order set by `trie`.
 */
package fr.dravenex.chiffreslettres.ui.duelmots

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import fr.dravenex.chiffreslettres.R
import fr.dravenex.chiffreslettres.dictionary.DictionnaireIndex
import fr.dravenex.chiffreslettres.letters.BaremeLettres
import fr.dravenex.chiffreslettres.network.RaisonFinConfrontation
import fr.dravenex.chiffreslettres.network.RaisonRejetMotDuelMots
import fr.dravenex.chiffreslettres.network.SousModeDuelMots
import fr.dravenex.chiffreslettres.ui.theme.Afficheur
import fr.dravenex.chiffreslettres.ui.theme.BoutonSecondaireContour
import fr.dravenex.chiffreslettres.ui.theme.EnTeteEcran
import fr.dravenex.chiffreslettres.ui.theme.GrilleMotsGroupee
import fr.dravenex.chiffreslettres.ui.theme.PanneauResultat
import fr.dravenex.chiffreslettres.ui.theme.PucePseudo
import fr.dravenex.chiffreslettres.ui.theme.TuileJeton
import fr.dravenex.chiffreslettres.ui.theme.TuilePrincipale
import fr.dravenex.chiffreslettres.ui.theme.brassBright
import fr.dravenex.chiffreslettres.ui.theme.fondPlateau
import fr.dravenex.chiffreslettres.ui.theme.ivory
import fr.dravenex.chiffreslettres.ui.theme.textMuted

/**
 * Maximum tiles per row in the letter `FlowRow`; for example, nine drawn letters wrap into rows of
 * 5 and 4.
 */
private const val LETTRES_PAR_LIGNE = 5

/** Les mots les plus longs d'abord, puis par ordre alphabétique français. */
private fun trie(mots: List<String>): List<String> =
    mots.sortedWith(
        compareByDescending<String> { it.length }
            .then(DictionnaireIndex.comparateurAlphabetiqueFrancais()),
    )

/**
 * Confrontation de Duel de mots / Duel de points : saisie du mot tant qu'aucun gagnant n'est
 * connu, colonnes des mots trouvés par chaque joueur, puis résultat en fin de partie.
 */
@Composable
fun DuelMotsConfrontationScreen(
    pseudoMoi: String,
    pseudoAdversaire: String,
    couleurRang: Color,
    sousMode: SousModeDuelMots,
    bareme: Map<Char, Int>,
    atteindreExactement: Boolean,
    lettresTirees: List<Char>,
    indicesUtilises: List<Int>,
    motSaisi: String,
    motRejete: String?,
    raisonRejet: RaisonRejetMotDuelMots?,
    seuilRequis: Int,
    objectifMots: Int,
    motsTrouvesMoi: List<String>,
    motsTrouvesAdversaire: List<String>,
    gagnant: Boolean?,
    tempsRestantSecondes: Int,
    motsPossibles: List<String>,
    raisonFin: RaisonFinConfrontation?,
    peutRejouer: Boolean,
    onCliquerLettre: (Int) -> Unit,
    onAnnulerLettre: () -> Unit,
    onEffacerMot: () -> Unit,
    onValider: () -> Unit,
    onRetirerMot: (String) -> Unit,
    onRetour: () -> Unit,
    onRejouer: () -> Unit,
) {
    // The sub-mode decides four things: how scores are computed, whether tiles show letter values,
    // which progress label is used, and whether words can be withdrawn.
    val enPoints = sousMode == SousModeDuelMots.POINTS
    // In points mode, all of a player's words are joined into one string and scored in a single
    // `scoreMot` call; in word mode the score is just the count, so ["chat", "ami"] gives 2.
    val scoreMoi = if (enPoints) BaremeLettres.scoreMot(motsTrouvesMoi.joinToString(""), bareme)
        else motsTrouvesMoi.size
    val scoreAdversaire = if (enPoints) BaremeLettres.scoreMot(motsTrouvesAdversaire.joinToString(""), bareme)
        else motsTrouvesAdversaire.size
    // Both progress resources are formatted with the score first and the objective second, as the
    // two `Afficheur` calls below pass them.
    val libelleProgression = if (enPoints) R.string.duel_mots_objectif_points_progression
        else R.string.duel_mots_objectif_mots_progression

    // Padding is applied before `verticalScroll`, so it frames the scrolling area instead of
    // scrolling with the content; the whole screen scrolls as one column.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .fondPlateau()
            .padding(20.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        EnTeteEcran(
            titre = stringResource(if (enPoints) R.string.duel_points_titre else R.string.duel_mots_titre),
            onRetour = onRetour,
        )
        PucePseudo(pseudo = pseudoMoi, couleurRang = couleurRang)

        // Progression des deux joueurs vers l'objectif.
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            Afficheur(
                label = pseudoMoi,
                valeur = stringResource(libelleProgression, scoreMoi, objectifMots),
                compact = true,
                modifier = Modifier.weight(1f),
            )
            Afficheur(
                label = pseudoAdversaire,
                valeur = stringResource(libelleProgression, scoreAdversaire, objectifMots),
                compact = true,
                modifier = Modifier.weight(1f),
            )
        }

        // A null `gagnant` means the match is still running, and only then are the timer, tiles,
        // input and action buttons composed.
        if (gagnant == null) {
            Afficheur(
                label = stringResource(R.string.afficheur_temps),
                valeur = stringResource(R.string.afficheur_temps_valeur, tempsRestantSecondes),
                compact = true,
                modifier = Modifier.fillMaxWidth(),
            )

            FlowRow(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                maxItemsInEachRow = LETTRES_PAR_LIGNE,
            ) {
                // Each tile reports its index rather than its letter, because a draw can contain
                // the same letter twice; a tile becomes disabled once its index appears in
                // `indicesUtilises`, and it shows its `bareme` value only in points mode.
                lettresTirees.forEachIndexed { idx, c ->
                    TuileJeton(
                        texte = c.toString(),
                        selected = false,
                        onClick = { onCliquerLettre(idx) },
                        enabled = !indicesUtilises.contains(idx),
                        compact = false,
                        active = true,
                        toutMajuscule = true,
                        points = if (enPoints) BaremeLettres.valeurLettre(c, bareme) else null,
                    )
                }
            }

            // When nothing has been typed yet, a placeholder string is shown instead of an empty
            // value.
            Afficheur(
                label = stringResource(R.string.lettres_votre_mot),
                valeur = motSaisi.ifEmpty { stringResource(R.string.attente_hote_valeur_provisoire) },
                modifier = Modifier.fillMaxWidth(),
            )

            // A message appears only when both a rejected word and a reason are present; a null
            // reason produces no text. The too-short message also includes `seuilRequis`, the
            // required minimum length.
            motRejete?.let { mot ->
                val messageRejet = when (raisonRejet) {
                    RaisonRejetMotDuelMots.INVALIDE -> stringResource(R.string.defi_mots_max_fin_mot_invalide, mot)
                    RaisonRejetMotDuelMots.TROP_COURT -> stringResource(R.string.defi_mots_max_fin_mot_trop_court, mot, seuilRequis)
                    RaisonRejetMotDuelMots.DEJA_PRIS_MOI -> stringResource(R.string.duel_mots_deja_pris_moi, mot)
                    RaisonRejetMotDuelMots.DEJA_PRIS_ADVERSAIRE -> stringResource(R.string.duel_mots_deja_pris, mot)
                    null -> null
                }
                messageRejet?.let { Text(it, color = textMuted, fontSize = 13.sp) }
            }
            // Cancel and clear are both enabled only when at least one tile has been used; the
            // check reads `indicesUtilises`, not the text in `motSaisi`.
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                BoutonSecondaireContour(
                    texte = stringResource(R.string.action_annuler),
                    onClick = onAnnulerLettre,
                    modifier = Modifier.weight(1f),
                    enabled = indicesUtilises.isNotEmpty(),
                )
                BoutonSecondaireContour(
                    texte = stringResource(R.string.action_effacer),
                    onClick = onEffacerMot,
                    modifier = Modifier.weight(1f),
                    enabled = indicesUtilises.isNotEmpty(),
                )
            }
            TuilePrincipale(
                libelle = stringResource(R.string.action_valider),
                onClick = onValider,
            )
        }

        // Withdrawing a word is offered only in points mode with an exact target. The local
        // player's column gets the callback only while no winner is known, and the opponent's
        // column never gets it.
        val retirable = enPoints && atteindreExactement
        // Colonnes des mots trouvés, affichées aussi en fin de partie.
        Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
            ColonneMots(
                pseudo = pseudoMoi,
                mots = motsTrouvesMoi,
                bareme = if (enPoints) bareme else null,
                onRetirer = if (retirable && gagnant == null) onRetirerMot else null,
                modifier = Modifier.weight(1f),
            )
            ColonneMots(
                pseudo = pseudoAdversaire,
                mots = motsTrouvesAdversaire,
                bareme = if (enPoints) bareme else null,
                onRetirer = null,
                modifier = Modifier.weight(1f),
            )
        }

        // A non-null `gagnant` selects the victory or defeat headline; the same value also hides
        // the input section above.
        if (gagnant != null) {
            PanneauResultat {
                Text(
                    text = stringResource(
                        if (gagnant) R.string.duel_mots_victoire else R.string.duel_mots_defaite,
                    ),
                    color = brassBright,
                    style = MaterialTheme.typography.titleMedium,
                )
                // Reaching the objective adds no explanatory line, because the victory or defeat
                // headline already covers it; only timeout and all-words-found add one.
                val messageFin = when (raisonFin) {
                    RaisonFinConfrontation.TEMPS_ECOULE -> stringResource(R.string.defi_mots_max_fin_temps_ecoule)
                    RaisonFinConfrontation.TOUS_MOTS_TROUVES -> stringResource(R.string.defi_mots_max_fin_tous_mots_trouves)
                    RaisonFinConfrontation.OBJECTIF_ATTEINT -> null
                    null -> null
                }
                messageFin?.let { Text(it, color = textMuted, fontSize = 13.sp) }
            }
            // The panel of possible words is skipped when the list is empty. A word counts as
            // found, and is shown muted, if it appears in either player's list.
            if (motsPossibles.isNotEmpty()) {
                PanneauResultat {
                    Text(
                        text = stringResource(R.string.defi_mots_max_mots_possibles_titre),
                        color = textMuted,
                        fontSize = 11.sp,
                        letterSpacing = 1.sp,
                    )
                    GrilleMotsGroupee(motsPossibles) { mot ->
                        val trouve = mot in motsTrouvesMoi || mot in motsTrouvesAdversaire
                        Text(
                            text = if (trouve)
                                stringResource(R.string.defi_mots_max_mot_possible_trouve, mot)
                                else mot,
                            color = if (trouve) textMuted else ivory,
                            fontSize = 13.sp,
                        )
                    }
                }
            }
            // The local player either gets a replay action or a message saying to wait for a new
            // match, depending on `peutRejouer`; the back action is shown in both cases.
            if (peutRejouer) {
                TuilePrincipale(
                    libelle = stringResource(R.string.action_rejouer),
                    onClick = onRejouer,
                )
            } else {
                Text(
                    text = stringResource(R.string.reseau_attente_nouvelle_partie),
                    color = textMuted,
                    fontSize = 13.sp,
                )
            }
            BoutonSecondaireContour(
                texte = stringResource(R.string.action_retour),
                onClick = onRetour,
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}

/**
 * L'une des deux colonnes de progression : le pseudo, puis les mots trouvés triés par [trie],
 * avec leur score quand [bareme] est fourni. Avec [onRetirer], chaque mot reçoit un lien pour
 * le retirer.
 */
@Composable
private fun ColonneMots(
    pseudo: String,
    mots: List<String>,
    bareme: Map<Char, Int>?,
    onRetirer: ((String) -> Unit)?,
    modifier: Modifier,
) {
    // The caller supplies the weight modifier here, so the two columns split the row equally.
    PanneauResultat(
        modifier = modifier,
        espacement = Arrangement.spacedBy(6.dp),
    ) {
        Text(
            text = pseudo,
            color = textMuted,
            style = MaterialTheme.typography.labelLarge,
        )
        // The words are re-sorted on every recomposition. When `bareme` is non-null, each word's
        // own `scoreMot` score is formatted next to it, so a column lists per-word scores while
        // the header shows the combined total.
        trie(mots).forEach { mot ->
            val libelle = if (bareme != null) {
                stringResource(
                    R.string.duel_mots_mot_points,
                    mot, BaremeLettres.scoreMot(mot, bareme),
                )
            } else {
                mot
            }
            // With a withdraw callback, each row puts the word on the left with weight 1 and a
            // clickable link on the right that passes that exact word string back.
            if (onRetirer != null) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    Text(
                        text = libelle,
                        color = textMuted,
                        fontSize = 13.sp,
                        modifier = Modifier.weight(1f),
                    )
                    // Only this label is clickable; tapping the word text itself does nothing.
                    Text(
                        text = stringResource(R.string.action_retirer),
                        color = brassBright,
                        fontSize = 13.sp,
                        modifier = Modifier.clickable { onRetirer(mot) },
                    )
                }
            } else {
                Text(text = libelle, color = textMuted, fontSize = 13.sp)
            }
        }
    }
}
