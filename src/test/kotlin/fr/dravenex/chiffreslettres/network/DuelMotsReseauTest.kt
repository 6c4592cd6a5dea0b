/*
 * Plays word duels between two DuelMotsReseauViewModel instances joined over TCP on the loopback
 * interface through HoteWifi. Both share one in-memory database, where the host is profile 1 and
 * the guest profile 2. demarrer connects the pair and has the host push a configuration, after
 * which both hold the same seed and letters. Each test drives words with proposer and advances the
 * main looper through attendre. It then reads the two saved sessions with partiesHoteEtInvite. The
 * cases covered are the duo list exchange, confrontation, an exact points target, the points
 * fallback without a level-length word, and a dropped connection.
 */
package fr.dravenex.chiffreslettres.network

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import fr.dravenex.chiffreslettres.data.AppDatabase
import fr.dravenex.chiffreslettres.data.HistoriqueRepository
import fr.dravenex.chiffreslettres.data.TypePartie
import fr.dravenex.chiffreslettres.data.alphabet.ConfigurationAlphabetProvider
import fr.dravenex.chiffreslettres.data.dictionary.DictionnaireProvider
import fr.dravenex.chiffreslettres.dictionary.DictionnaireIndex
import fr.dravenex.chiffreslettres.letters.NiveauLettres
import java.net.InetAddress
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Duel de mots entre deux view models reliés en Wi-Fi sur la boucle locale, dans chaque sous-mode. */
@RunWith(RobolectricTestRunner::class)
class DuelMotsReseauTest {
    private val ctx: Context = ApplicationProvider.getApplicationContext()
    private val db = Room.inMemoryDatabaseBuilder(ctx, AppDatabase::class.java).allowMainThreadQueries().build()
    private val lettres = 'a'..'z'
    /** Toutes les suites de trois lettres : le tirage, inconnu d'avance, forme toujours des mots. */
    private val dictionnaire = DictionnaireIndex("fr", lettres.flatMap { a -> lettres.flatMap { b -> lettres.map { "$a$b$it" } } })
    /**
     * Profile ids 1 and 2 match the ids partiesHoteEtInvite reads.
     */
    private val hote = duel(1, "Hote")
    private val invite = duel(2, "Invite")

    /**
     * A test can pass another dictionary, such as the full French one.
     */
    private fun duel(id: Long, pseudo: String, dictionnaire: DictionnaireIndex = this.dictionnaire) = DuelMotsReseauViewModel(
        ctx, HistoriqueRepository(db.historiqueDao()), id, ProfilReseau(pseudo, "🦊"), dictionnaire,
        ConfigurationAlphabetProvider.charger(ctx),
    )

    @After fun fermer() {
        hote.quitter()
        invite.quitter()
        db.close()
    }

    /**
     * The Wi-Fi port reads 0 until the host listens, so the guest joins only once attendre sees a
     * real port. After both sides are connected, the host's configuration must reach the guest,
     * where a null objective reads as 0.
     */
    private fun demarrer(sousMode: SousModeDuelMots, objectif: Int?, exact: Boolean) {
        val wifi = HoteWifi(ctx)
        hote.heberger(wifi.heberger("Hote"))
        attendre { wifi.port != 0 }
        invite.rejoindre(CibleDecouverte.Wifi(PartieDecouverte("Hote", InetAddress.getLoopbackAddress(), wifi.port)))
        attendre { hote.etat.value is EtatPartieReseau.Connecte && invite.etat.value is EtatPartieReseau.Connecte }
        hote.configurer(sousMode, NiveauLettres.EMILE, objectif, exact)
        memeTirage()
        assertEquals(listOf(sousMode, objectif ?: 0, exact), listOf(invite.sousMode, invite.objectifMots, invite.atteindreExactement))
    }

    /**
     * Waits for the guest to take the host's seed, then checks that both drew the same letters.
     */
    private fun memeTirage() {
        attendre { invite.seed.value == hote.seed.value }
        assertEquals(hote.duel.value.lettresTirees, invite.duel.value.lettresTirees)
    }

    /**
     * Each letter clicks the first matching tile not yet used, so repeated letters take distinct
     * tiles. first throws if the draw cannot form the word.
     */
    private fun DuelMotsReseauViewModel.proposer(mot: String) {
        for (c in mot) duel.value.let { d ->
            cliquerLettreConfrontation(d.lettresTirees.indices.first { d.lettresTirees[it] == c && it !in d.indicesUtilises })
        }
        validerMotConfrontation()
    }

    /**
     * Flattens both sessions into host victory, host score, guest victory and guest score, and
     * checks each session's type.
     */
    private fun victoiresEtScores(): List<Any?> = db.partiesHoteEtInvite().toList().flatMap { (session, _) ->
        assertEquals(TypePartie.DUEL_MOTS, session.type)
        listOf(session.victoireDuel, session.scoreTotal)
    }

    @Test
    fun duoEchangeLesListesEtLePlusDeMotsGagne() {
        demarrer(SousModeDuelMots.DUO, null, false)
        hote.envoyerResultatDuo(listOf("mer", "maison"), 200)
        invite.envoyerResultatDuo(listOf("son", "aimons", "mais"), 250)
        attendre { hote.duel.value.gagnant != null && invite.duel.value.gagnant != null }
        // Each side receives the other's list sorted alphabetically.
        assertEquals(listOf("aimons", "mais", "son"), hote.motsDuoAdversaire.value)
        assertEquals(listOf("maison", "mer"), invite.motsDuoAdversaire.value)
        assertEquals(false to true, hote.duel.value.gagnant to invite.duel.value.gagnant)
        // The guest wins with 3 words to 2, and the saved scores are those word counts.
        assertEquals(listOf(false, 2, true, 3), victoiresEtScores())
    }

    @Test
    fun confrontationRefuseALInviteLeMotPrisParLHote() {
        demarrer(SousModeDuelMots.CONFRONTATION, 2, false)
        // Three distinct formable words from the host's draw.
        val (m1, m2, m3) = hote.duel.value.motsPossibles
        hote.proposer(m1)
        // The guest proposes only after the host's word has reached it; otherwise the word would
        // not yet count as taken.
        attendre { invite.motsTrouvesAdversaire.value == listOf(m1) }
        invite.proposer(m1)
        assertEquals(RaisonRejetMotDuelMots.DEJA_PRIS_ADVERSAIRE, invite.duel.value.raisonRejet)
        invite.proposer(m2)
        assertEquals(listOf(m2), invite.duel.value.motsTrouves)
        hote.proposer(m3)
        // A second word meets the objective of 2, so the host wins at once.
        assertEquals(true, hote.duel.value.gagnant)
        attendre { invite.duel.value.gagnant != null }
        assertEquals(false, invite.duel.value.gagnant)
        assertEquals(RaisonFinConfrontation.OBJECTIF_ATTEINT, invite.duel.value.raisonFin)
        assertEquals(listOf(true, 2, false, 1), victoiresEtScores())
    }

    @Test
    fun pointsExactsAtteintsEnRetirantUnMotApresLeDepassement() {
        // The largest points objective, played in exact mode.
        val cible = OBJECTIFS_POINTS_DUEL.last()
        demarrer(SousModeDuelMots.POINTS, cible, true)
        val points = { mot: String -> hote.score(listOf(mot)) }
        var plan = planDepassement(hote.duel.value.motsPossibles, cible, points)
        // Un tirage dont tous les mots valent autant ne peut dépasser l'objectif sans l'atteindre : l'hôte rejoue.
        repeat(20) {
            if (plan == null) {
                // A new draw, synced to the guest before a new plan is sought.
                hote.rejouer()
                memeTirage()
                plan = planDepassement(hote.duel.value.motsPossibles, cible, points)
            }
        }
        // Fails if 20 redraws never allowed a plan.
        val mots = checkNotNull(plan)
        mots.forEach { hote.proposer(it) }
        // planDepassement puts the cheapest word second to last.
        val retire = mots[mots.size - 2]
        assertNull(hote.duel.value.gagnant)
        // With every word played there is no winner yet, and the score overshoots the target by
        // exactly that word's points.
        assertEquals(cible + points(retire), hote.score(hote.duel.value.motsTrouves))
        // Withdrawing the word lands exactly on the target, which wins in exact mode.
        hote.retirerMotConfrontation(retire)
        assertEquals(true, hote.duel.value.gagnant)
        attendre { invite.duel.value.gagnant != null }
        assertEquals(false, invite.duel.value.gagnant)
        // The guest's view of the host's words follows the withdrawal.
        assertEquals(mots - retire, invite.motsTrouvesAdversaire.value)
        assertEquals(listOf(true, cible, false, 0), victoiresEtScores())
        // The exact-target flag is saved on the host's session.
        assertEquals(true, db.partiesHoteEtInvite().first.session.objectifExactAtteint)
    }

    @Test
    fun pointsSansMotDuNiveauAccepteLePlusLongMotDuTirage() {
        // The full French dictionary, loaded by blocking on the provider; this view model is
        // configured directly and never connects.
        val vm = duel(1, "Hote", runBlocking { DictionnaireProvider.obtenir(ctx, "fr") })
        vm.sousMode = SousModeDuelMots.POINTS
        vm.niveau = NiveauLettres.MATHIEU
        vm.objectifMots = OBJECTIFS_POINTS_DUEL.last()
        // Graine 8 : « snphxbqaae », dont le plus long mot français, « ahanes », n'a que 6 lettres.
        vm.demarrerTirage(8)
        vm.proposer("ahanes")
        assertEquals(listOf("ahanes"), vm.duel.value.motsTrouves)
        assertEquals(6, vm.seuilRequis)
        vm.quitter()
    }

    @Test
    fun coupureEnCoursDeDuelSignaleeALInvite() {
        demarrer(SousModeDuelMots.CONFRONTATION, 2, false)
        // The host leaving mid-duel must put an error on the guest.
        hote.quitter()
        attendre { invite.erreurJeu.value != null }
    }

    /**
     * Mots à valider dans l'ordre pour finir à [cible] + les points de l'avant-dernier sans passer
     * par [cible] (l'avant-dernier, le moins cher, vaut moins que le dernier), ou null.
     */
    private fun planDepassement(mots: List<String>, cible: Int, points: (String) -> Int): List<String>? {
        // The cheapest word; with ties, minBy keeps the first.
        val retire = mots.minBy(points)
        // The first word worth more than retire. If all words are worth the same, there is no
        // plan.
        val dernier = mots.firstOrNull { points(it) != points(retire) } ?: return null
        // sommes[s] holds one list of words that sums to s, filled like a 0/1 knapsack from the
        // empty list at 0.
        val sommes = arrayOfNulls<List<String>>(cible + 1).also { it[0] = emptyList() }
        // s goes downward so a word is used at most once, and the first combination found for a
        // sum is kept.
        for (m in mots - retire - dernier) for (s in cible downTo points(m)) {
            if (sommes[s] == null) sommes[s - points(m)]?.let { sommes[s] = it + m }
        }
        // Example: with cible 150, dernier 20 and retire 5, the words sum to 130. Adding retire
        // gives 135 and dernier then gives 155, so the total never equals 150. A plan using every
        // possible word is rejected.
        return sommes[cible - points(dernier)]?.plus(listOf(retire, dernier))?.takeIf { it.size < mots.size }
    }
}
