package fr.dravenex.chiffreslettres

import org.junit.Assert.assertEquals
import org.junit.Test

/** The string ids that data/R.java declares by hand must be the ones aapt generates (res/values/public.xml). */
class IdentifiantsEpinglesTest {
    @Test
    fun chaqueIdentifiantDuModuleDataEstCeluiDuRGenere() {
        val manuels = fr.dravenex.chiffreslettres.data.R.string::class.java.declaredFields
            .filter { it.type == Int::class.javaPrimitiveType }
        // This count pins the hand-declared set. Adding or removing a string in the data module's
        // R means updating it.
        assertEquals(210, manuels.size)
        for (champ in manuels) {
            champ.isAccessible = true
            assertEquals(champ.name, R.string::class.java.getField(champ.name).getInt(null), champ.getInt(null))
        }
        // One fixed generated id guards against the whole numbering shifting.
        assertEquals(2131755462, R.string.palier_joueur_bronze)
    }
}
