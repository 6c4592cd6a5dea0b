/*
 * Tests the StatistiquesExport JSON codec alone, without a database. One test feeds bad inputs to
 * depuisJson and checks the message of each IllegalArgumentException. The other encodes an
 * ExportStatistiques with every field filled, decodes it and expects an equal object. It then
 * decodes a document holding only required fields and expects empty lists and constructor defaults
 * for the rest.
 */
package fr.dravenex.chiffreslettres.data

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StatistiquesExportTest {
    /**
     * The two header fields a document needs before its content is read; spliced into the JSON
     * literals below.
     */
    private val entete = """"application":"chiffreslettres","type":"statistiques""""

    /**
     * Returns the message of the IllegalArgumentException that depuisJson must throw. assertThrows
     * fails if nothing, or another type, is thrown.
     */
    private fun refus(json: String) =
        assertThrows(IllegalArgumentException::class.java) { StatistiquesExport.depuisJson(json) }.message

    @Test
    fun refuseCeQuiNEstPasUnExportLisible() {
        val illisible = "Fichier illisible : ce n'est pas un JSON valide."
        val etranger = "Ce fichier n'est pas un export de statistiques de l'application."
        // Text that is not JSON, and a JSON array instead of an object, both get the "unreadable"
        // message.
        assertEquals(illisible, refus("pas du json"))
        assertEquals(illisible, refus("[]"))
        // A missing type or a different application parses as JSON but gets the "foreign file"
        // message.
        assertEquals(etranger, refus("""{"application":"chiffreslettres"}"""))
        assertEquals(etranger, refus("""{"application":"autre","type":"statistiques"}"""))
        // The header is valid, but the session has no scoreTotal and no rounds, which counts as
        // unreadable.
        assertEquals(illisible, refus("""{$entete,"sessions":[{"date":1,"type":"SOLO"}]}"""))
        // An unknown mode name inside a challenge gets a distinct "unexpected content" message.
        assertEquals("Fichier illisible : contenu inattendu.",
            refus("""{$entete,"defis":[{"mode":"DAMES","niveauCode":"ODILE","type":"SERIE","serie":1,"date":1}]}"""))
    }

    @Test
    fun leFormatGardeChaqueChampEtAccepteLesChampsFacultatifsAbsents() {
        // Every optional round field is set, so the round trip covers each one.
        val complete = MancheEntity(sessionId = 0, ordre = 1, mode = ModeJeu.CHIFFRES, niveauCode = "MATHIEU", score = 9,
            motJoue = "ZEBRE", longueurMotInvalide = 0, meilleurMotTirageJoue = false, motUniqueTirageJoue = true,
            cibleChiffres = 101, nombreOperationsChiffres = 2, maxEtapeIntermediaireChiffres = 400, dureeSecondesManche = 12,
            tempsRestantSecondesValidation = 1, ecartCibleChiffres = 0, operateursUtilisesChiffres = 3)
        // A duel session with all duel fields, a solo session left at defaults, a challenge, two
        // daily entries (one with null and empty strings) and one trophy.
        val export = ExportStatistiques(
            listOf(
                SessionAvecManches(SessionEntity(profilId = 0, date = 7, type = TypePartie.DUEL_MOTS, scoreTotal = 20,
                    victoireDuel = false, egaliteDuel = true, ecartDuel = 0, objectifExactAtteint = false), listOf(complete)),
                SessionAvecManches(SessionEntity(profilId = 0, date = 8, type = TypePartie.SOLO, scoreTotal = 0),
                    listOf(MancheEntity(sessionId = 0, ordre = 1, mode = ModeJeu.LETTRES, niveauCode = "EMILE", score = 0))),
            ),
            listOf(DefiEntity(profilId = 0, mode = ModeJeu.LETTRES, niveauCode = "NESTOR", type = TypeDefi.CHRONO, serie = 5,
                date = 9, dureeSecondes = 60)),
            listOf(DefiQuotidienEntity(0, "2024-05-15", 10, "MATHIEU", "ODILE,MATHIEU"), DefiQuotidienEntity(0, "2024-05-16", 11, null, "")),
            listOf(TropheeEntity(0, "parties_1", 12)),
        )
        assertEquals(export, StatistiquesExport.depuisJson(StatistiquesExport.versJson(export)))

        // Only required fields are present; the absent lists and optional session and round fields
        // must decode to the defaults shown below.
        val ancien = StatistiquesExport.depuisJson(
            """{$entete,"sessions":[{"date":5,"type":"DUO","scoreTotal":12,"manches":[{"ordre":1,"mode":"CHIFFRES","niveauCode":"NESTOR","score":7}]}]}""")
        assertEquals(ExportStatistiques(
            listOf(SessionAvecManches(SessionEntity(profilId = 0, date = 5, type = TypePartie.DUO, scoreTotal = 12),
                listOf(MancheEntity(sessionId = 0, ordre = 1, mode = ModeJeu.CHIFFRES, niveauCode = "NESTOR", score = 7)))),
            emptyList(), emptyList(), emptyList(),
        ), ancien)
    }
}
