/*
 * Checks the statistics screen end to end. Data seeded straight into the database is shown, a
 * challenge section folds, and an export, reset and import round trip restores the best score. The
 * file picker is simulated with Robolectric shadows: the content resolver maps the test URI to
 * in-memory streams, and choisirFichier answers the picker request. A second test writes an export
 * directly over a longer file.
 */
package fr.dravenex.chiffreslettres.ui.statistiques

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import fr.dravenex.chiffreslettres.MainActivity
import fr.dravenex.chiffreslettres.data.DefiEntity
import fr.dravenex.chiffreslettres.data.DefiRepository
import fr.dravenex.chiffreslettres.data.ModeJeu
import fr.dravenex.chiffreslettres.data.TypeDefi
import fr.dravenex.chiffreslettres.ui.attendre
import fr.dravenex.chiffreslettres.ui.attendreAbsent
import fr.dravenex.chiffreslettres.ui.base
import fr.dravenex.chiffreslettres.ui.cliquer
import fr.dravenex.chiffreslettres.ui.defiler
import fr.dravenex.chiffreslettres.ui.profilAvecPartie
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The profile's figures, a folding section, export, reset and import through the file picker. */
@RunWith(RobolectricTestRunner::class)
class StatistiquesJobTest {
    @get:Rule val regle = createAndroidComposeRule<MainActivity>()

    /**
     * Must follow the click that launches the picker. It takes that pending request, checks its
     * action and returns the URI as if the user had chosen it.
     */
    private fun choisirFichier(action: String, uri: Uri) {
        val ecran = shadowOf(regle.activity)
        val demande = ecran.nextStartedActivityForResult
        assertEquals(action, demande.intent.action)
        ecran.receiveResult(demande.intent, Activity.RESULT_OK, Intent().setData(uri))
    }

    @Test
    fun afficherReplierExporterReinitialiserImporter() {
        val date = 1_715_774_400_000L
        val id = regle.profilAvecPartie(date, score = 37)
        // A series challenge of 5 rounds is stored, so the folding section has a podium line to
        // show.
        runBlocking { DefiRepository(regle.base.defiDao()).enregistrer(DefiEntity(0, id, ModeJeu.LETTRES, "EMILE", TypeDefi.SERIE, 5, date)) }
        val meilleur = "37 (${formatDate(date)})"
        val podium = "5 manches (${formatDate(date)})"
        val section = "Défi série – Lettres"

        regle.cliquer("Statistiques")
        regle.attendre(meilleur)
        regle.defiler(section)
        regle.cliquer(section)
        regle.attendre(podium)
        regle.cliquer(section)
        regle.attendreAbsent(podium)

        val fichier = Uri.parse("content://fr.dravenex.test/statistiques.json")
        val contenu = ByteArrayOutputStream()
        val resolveur = shadowOf(regle.activity.contentResolver)
        // Anything the app writes to this URI lands in the in-memory buffer.
        resolveur.registerOutputStream(fichier, contenu)
        regle.defiler("Exporter")
        regle.cliquer("Exporter")
        choisirFichier(Intent.ACTION_CREATE_DOCUMENT, fichier)
        // The write completes asynchronously, so the test polls for up to 30 seconds until bytes
        // appear.
        regle.waitUntil(30_000) { contenu.size() > 0 }

        regle.defiler("Réinitialiser")
        regle.cliquer("Réinitialiser")
        regle.cliquer(hasText("Réinitialiser") and hasAnyAncestor(isDialog()) and hasClickAction())
        regle.defiler("Mes meilleurs scores")
        regle.attendre("Émile")
        // After the reset the level row remains, but the best score line is gone.
        regle.attendreAbsent(meilleur)

        regle.defiler("Importer")
        regle.cliquer("Importer")
        regle.cliquer("Remplacer")
        // The exported bytes are registered before the picker result is delivered, because the app
        // reads the file when the result arrives.
        resolveur.registerInputStream(fichier, ByteArrayInputStream(contenu.toByteArray()))
        choisirFichier(Intent.ACTION_OPEN_DOCUMENT, fichier)
        regle.defiler("Mes meilleurs scores")
        regle.attendre(meilleur)
    }

    @Test
    fun exporterSurUnFichierPlusLongLeRemplaceEntier() {
        val fichier = File.createTempFile("statistiques", ".json").apply { writeText("{\"ancien\":\"export bien plus long\"}") }
        ecrireExportStatistiques(regle.activity, Uri.fromFile(fichier), "erreur", "{}")
        // The old content is longer than the new one, so an exact match proves the file is
        // truncated rather than partly overwritten.
        assertEquals("{}", fichier.readText())
    }
}
