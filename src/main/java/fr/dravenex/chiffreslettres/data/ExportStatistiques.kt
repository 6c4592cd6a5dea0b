package fr.dravenex.chiffreslettres.data

/** Tout ce qu'un profil a accompli, tel qu'exporté en JSON par [StatistiquesExport]. */
data class ExportStatistiques(
    val sessions: List<SessionAvecManches>,
    val defis: List<DefiEntity>,
    val defisQuotidiens: List<DefiQuotidienEntity>,
    val trophees: List<TropheeEntity>,
)
