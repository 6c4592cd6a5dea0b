/*
 * Orders DateEtScore entries by date, most recent first.
 */
package fr.dravenex.chiffreslettres.data

import java.util.Comparator

internal class DateEtScoreDescendingComparator : Comparator<HistoriqueDao.DateEtScore> {
    /**
     * Comparing b to a reverses the dates' natural order.
     */
    override fun compare(
        a: HistoriqueDao.DateEtScore,
        b: HistoriqueDao.DateEtScore
    ): Int = b.date.compareTo(a.date)
}
