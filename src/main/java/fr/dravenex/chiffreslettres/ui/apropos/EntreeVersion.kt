package fr.dravenex.chiffreslettres.ui.apropos

// ─── Modèle de données ────────────────────────────────────────────────────────

private data class EntreeVersion(
    val version: String,
    val date: String,
    val changements: List<String>
)
