package fr.dravenex.chiffreslettres.letters

/**
 * Niveaux des manches de lettres, dans l'ordre de [fr.dravenex.chiffreslettres.numbers.Niveau] et
 * sous les mêmes noms ; le code enregistré est le `name`.
 *
 * @property nombreLettres lettres tirées.
 * @property longueurMinimale longueur minimale d'un mot dans les défis et les duels (seuil).
 * @property dureeSecondes temps de recherche d'une manche, une fois le tirage fait.
 */
enum class NiveauLettres(val nombreLettres: Int, val longueurMinimale: Int, val dureeSecondes: Int) {
    /**
     * Declaration order matters: score compares levels with <, so any level declared before
     * MONIQUE scores by length.
     */
    EMILE(7, 3, 120),
    ODILE(8, 4, 90),
    NESTOR(9, 5, 75),
    MONIQUE(10, 6, 60),
    MATHIEU(10, 7, 45);

    /**
     * Points d'un mot valide : un par lettre d'Émile à Nestor, la somme des valeurs des lettres
     * ([bareme] de la langue) pour Monique et Mathieu.
     */
    fun score(mot: String, bareme: Map<Char, Int>): Int =
        if (this < MONIQUE) mot.length else BaremeLettres.scoreMot(mot, bareme)
}
