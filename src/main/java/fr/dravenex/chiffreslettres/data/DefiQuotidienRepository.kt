package fr.dravenex.chiffreslettres.data

import fr.dravenex.chiffreslettres.numbers.Niveau
import java.time.LocalDate

/** Réussites du défi quotidien ; un jour s'écrit au format yyyy-MM-dd ([LocalDate.toString]). */
class DefiQuotidienRepository(private val dao: DefiQuotidienDao) {
    /** Plus haut niveau réussi ce jour-là, ou null. */
    suspend fun niveauReussiAujourdhui(profilId: Long, jour: String): String? =
        dao.reussiteDuJour(profilId, jour)?.niveau

    /**
     * Empty pieces are dropped, so "A,,B" gives {A, B}. A day with no row gives an empty set.
     */
    suspend fun niveauxReussisAujourdhui(profilId: Long, jour: String): Set<String> =
        dao.reussiteDuJour(profilId, jour)?.niveauxReussis?.split(',')?.filter { it.isNotEmpty() }?.toSet().orEmpty()

    /** Jours consécutifs réussis jusqu'à aujourd'hui (ou hier, tant que le défi du jour reste à faire). */
    suspend fun serieActuelle(profilId: Long): Int {
        val jours = dao.joursReussis(profilId).toSet()
        // LocalDate.now() uses the device's default time zone; the stored jour strings must follow
        // the same zone.
        var jour = LocalDate.now()
        // Counting starts from yesterday while today is undone, so the streak survives until the
        // day is played. Successes yesterday and the day before, none today, give 2.
        if (jour.toString() !in jours) jour = jour.minusDays(1)
        var serie = 0
        while (jour.toString() in jours) {
            serie++
            jour = jour.minusDays(1)
        }
        return serie
    }

    /** Ajoute [niveauCode] aux niveaux réussis du jour ; [DefiQuotidienEntity.niveau] garde le plus haut. */
    suspend fun enregistrerReussite(profilId: Long, jour: String, niveauCode: String) {
        val existante = dao.reussiteDuJour(profilId, jour)
        if (existante == null) {
            // The first success of the day is both the highest and the only level.
            dao.enregistrerReussite(DefiQuotidienEntity(profilId, jour, System.currentTimeMillis(), niveauCode, niveauCode))
        } else {
            // The set ignores a level already recorded. The highest is chosen by Niveau ordinal,
            // so each code must be a Niveau constant name or valueOf throws.
            val niveaux = niveauxReussisAujourdhui(profilId, jour) + niveauCode
            dao.remplacerReussite(existante.copy(
                niveau = niveaux.maxBy { Niveau.valueOf(it).ordinal },
                niveauxReussis = niveaux.joinToString(","),
            ))
        }
    }

    suspend fun exporterReussites(profilId: Long): List<DefiQuotidienEntity> = dao.reussitesDuJoueur(profilId)

    suspend fun importerReussites(profilId: Long, reussites: List<DefiQuotidienEntity>) {
        // Each entry keeps its jour and replaces any same-day row wholesale, without merging
        // levels.
        for (reussite in reussites) dao.remplacerReussite(reussite.copy(profilId = profilId))
    }

    suspend fun reinitialiserJoueur(profilId: Long) = dao.reinitialiserJoueur(profilId)
}
