package fr.dravenex.chiffreslettres.data

/** Résultat d'un joueur à une manche : les points gagnés et le mot proposé s'il y en a un. */
data class ResultatManche(
    val score: Int,
    val motJoue: String? = null,
)
