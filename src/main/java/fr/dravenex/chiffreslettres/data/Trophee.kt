package fr.dravenex.chiffreslettres.data

/**
 * Un trophée : la définition statique (textes et règle de calcul de la progression).
 */
class Trophee(
    val id: String,
    val titreRes: Int,
    val titreArgs: List<Any> = emptyList(),
    val descriptionRes: Int,
    val descriptionArgs: List<Any> = emptyList(),
    val categorie: CategorieTrophee,
    /** `null` pour les easter eggs, qui n'ont pas de palier. */
    val palier: Palier?,
    val sousTitreRes: Int? = null,
    /** Cible du compteur affiché ; `null` si le trophée n'a pas de cible. */
    val objectif: Int? = null,
    /** Calcule la valeur du compteur depuis les statistiques. */
    val progression: ((TropheeStats) -> Int)? = null,
    val uniteProgression: UniteProgression = UniteProgression.NOMBRE,
    val niveauVisibilite: NiveauVisibilite = NiveauVisibilite.VISIBLE,
    /** Description affichée tant que le trophée n'est pas débloqué. */
    val descriptionAvantDeblocageRes: Int? = null,
    val estDebloque: (TropheeStats) -> Boolean
)
