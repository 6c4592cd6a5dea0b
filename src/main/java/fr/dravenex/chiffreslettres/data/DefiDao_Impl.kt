/*
 * Records challenge results as `DefiEntity` rows and reads them back. It offers one insert, one
 * delete per player, and queries that count, sum, take maxima per mode or level, and list podiums,
 * history and a ranking across players. Every statement runs on the `RoomDatabase` in `__db`. The
 * suspend methods run once through `performSuspending`, while the three `Flow` methods run their
 * query again each time a watched table changes. Enum fields are stored as their constant names
 * through the private converter pairs, and each query closes its statement in a `finally` block.
 */
package fr.dravenex.chiffreslettres.data

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_CAST")
class DefiDao_Impl(
  __db: RoomDatabase,
) : DefiDao {
  /**
   * Database on which every statement in this class is prepared, set once in `init` from the
   * constructor argument.
   */
  private val __db: RoomDatabase

  /**
   * Insert adapter built once in `init` and reused by `enregistrer`, so the insert SQL and its
   * bind order are defined in one place.
   */
  private val __insertAdapterOfDefiEntity: EntityInsertAdapter<DefiEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfDefiEntity = object : EntityInsertAdapter<DefiEntity>() {
      // `nullif(?, 0)` turns an id of 0 into NULL, leaving the key to the database, while any
      // other id is written as given. `INSERT OR ABORT` makes a conflicting row fail the insert
      // instead of replacing it.
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `DefiEntity` (`id`,`profilId`,`mode`,`niveauCode`,`type`,`serie`,`date`,`dureeSecondes`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"

      // Binds in the same order as the column list above, from index 1 to 8. The enums go in as
      // their names, and the `Int` fields `serie` and `dureeSecondes` are widened to `Long`.
      protected override fun bind(statement: SQLiteStatement, entity: DefiEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.profilId)
        statement.bindText(3, __ModeJeu_enumToString(entity.mode))
        statement.bindText(4, entity.niveauCode)
        statement.bindText(5, __TypeDefi_enumToString(entity.type))
        statement.bindLong(6, entity.serie.toLong())
        statement.bindLong(7, entity.date)
        statement.bindLong(8, entity.dureeSecondes.toLong())
      }
    }
  }

  /**
   * Write call: `false, true` asks `performSuspending` for a writable connection inside a
   * transaction, so the insert either commits whole or not at all.
   */
  public override suspend fun enregistrer(defi: DefiEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfDefiEntity.insert(_connection, defi)
  }

  /**
   * Returns every row of one player, with no ORDER BY, so callers must not rely on the order. A
   * player with no rows gives an empty list.
   */
  public override suspend fun defisDuJoueur(profilId: Long): List<DefiEntity> {
    val _sql: String = "SELECT * FROM DefiEntity WHERE profilId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, profilId)
        // The query is `SELECT *`, so columns are found by name rather than by position. A missing
        // column throws before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfProfilId: Int = getColumnIndexOrThrow(_stmt, "profilId")
        val _columnIndexOfMode: Int = getColumnIndexOrThrow(_stmt, "mode")
        val _columnIndexOfNiveauCode: Int = getColumnIndexOrThrow(_stmt, "niveauCode")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfSerie: Int = getColumnIndexOrThrow(_stmt, "serie")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfDureeSecondes: Int = getColumnIndexOrThrow(_stmt, "dureeSecondes")
        val _result: MutableList<DefiEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: DefiEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpProfilId: Long
          _tmpProfilId = _stmt.getLong(_columnIndexOfProfilId)
          val _tmpMode: ModeJeu
          // Text that is not a `ModeJeu` name makes the converter throw, which fails the whole
          // call instead of skipping the row.
          _tmpMode = __ModeJeu_stringToEnum(_stmt.getText(_columnIndexOfMode))
          val _tmpNiveauCode: String
          _tmpNiveauCode = _stmt.getText(_columnIndexOfNiveauCode)
          val _tmpType: TypeDefi
          _tmpType = __TypeDefi_stringToEnum(_stmt.getText(_columnIndexOfType))
          val _tmpSerie: Int
          _tmpSerie = _stmt.getLong(_columnIndexOfSerie).toInt()
          val _tmpDate: Long
          _tmpDate = _stmt.getLong(_columnIndexOfDate)
          val _tmpDureeSecondes: Int
          _tmpDureeSecondes = _stmt.getLong(_columnIndexOfDureeSecondes).toInt()
          _item = DefiEntity(_tmpId,_tmpProfilId,_tmpMode,_tmpNiveauCode,_tmpType,_tmpSerie,_tmpDate,_tmpDureeSecondes)
          _result.add(_item)
        }
        _result
      } finally {
        // Closed in `finally`, so a converter exception or a failed step does not leave the
        // statement open.
        _stmt.close()
      }
    }
  }

  /**
   * `COUNT(*)` always yields exactly one row, even for a player with no challenges. The `else`
   * branch that returns 0 is only a guard.
   */
  public override suspend fun compterDefisTotal(profilId: Long): Int {
    val _sql: String = "SELECT COUNT(*) FROM DefiEntity WHERE profilId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, profilId)
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun sommeSecondesDefis(profilId: Long): Int {
    // When the player has no rows, `SUM` gives NULL, and `COALESCE` turns it into 0. Durations of
    // 30 and 45 give 75, and no rows give 0.
    val _sql: String = "SELECT COALESCE(SUM(dureeSecondes), 0) FROM DefiEntity WHERE profilId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, profilId)
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Best `serie` per mode, using `SERIE` rows only. A mode with no such row is absent from the
   * list. For example, `CHIFFRES` series 3 and 8 plus a `LETTRES` series of 5 give `(CHIFFRES, 8)`
   * and `(LETTRES, 5)`.
   */
  public override suspend fun meilleuresSeriesDefiParMode(profilId: Long): List<MeilleureSerieDefi> {
    val _sql: String = """
        |
        |        SELECT mode, MAX(serie) as meilleur FROM DefiEntity
        |        WHERE profilId = ? AND type = 'SERIE'
        |        GROUP BY mode
        |        
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, profilId)
        val _result: MutableList<MeilleureSerieDefi> = mutableListOf()
        while (_stmt.step()) {
          val _item: MeilleureSerieDefi
          val _tmpMode: ModeJeu
          // Read by position in SELECT order: column 0 is `mode` and column 1 is the `meilleur`
          // alias.
          _tmpMode = __ModeJeu_stringToEnum(_stmt.getText(0))
          val _tmpMeilleur: Int
          _tmpMeilleur = _stmt.getLong(1).toInt()
          _item = MeilleureSerieDefi(_tmpMode,_tmpMeilleur)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same as `meilleuresSeriesDefiParMode`, but limited to the given level codes. The SQL is built
   * per call because the number of placeholders depends on the list size.
   */
  public override suspend fun meilleuresSeriesDefiParModeEtNiveaux(profilId: Long, niveauCodes: List<String>): List<MeilleureSerieDefi> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("\n")
    _stringBuilder.append("        SELECT mode, MAX(serie) as meilleur FROM DefiEntity\n")
    _stringBuilder.append("        WHERE profilId = ? AND type = 'SERIE' AND niveauCode IN (")
    val _inputSize: Int = niveauCodes.size
    // Writes one `?` per code, separated by commas, so three codes give `?,?,?` inside `IN (...)`.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    _stringBuilder.append("\n")
    _stringBuilder.append("        GROUP BY mode")
    _stringBuilder.append("\n")
    _stringBuilder.append("        ")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, profilId)
        // Index 1 holds `profilId`, so the codes take indexes 2 to n+1. A two-code list binds
        // indexes 2 and 3.
        _argIndex = 2
        for (_item: String in niveauCodes) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        val _result: MutableList<MeilleureSerieDefi> = mutableListOf()
        while (_stmt.step()) {
          val _item_1: MeilleureSerieDefi
          val _tmpMode: ModeJeu
          _tmpMode = __ModeJeu_stringToEnum(_stmt.getText(0))
          val _tmpMeilleur: Int
          _tmpMeilleur = _stmt.getLong(1).toInt()
          _item_1 = MeilleureSerieDefi(_tmpMode,_tmpMeilleur)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Best `serie` for each pair of mode and level among `CHRONO` rows, giving one item for every
   * pair the player has played.
   */
  public override suspend fun meilleuresReussitesChronoParCombinaison(profilId: Long): List<MeilleureReussiteChrono> {
    val _sql: String = """
        |
        |        SELECT mode, niveauCode, MAX(serie) as meilleur FROM DefiEntity
        |        WHERE profilId = ? AND type = 'CHRONO'
        |        GROUP BY mode, niveauCode
        |        
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, profilId)
        val _result: MutableList<MeilleureReussiteChrono> = mutableListOf()
        while (_stmt.step()) {
          val _item: MeilleureReussiteChrono
          val _tmpMode: ModeJeu
          _tmpMode = __ModeJeu_stringToEnum(_stmt.getText(0))
          val _tmpNiveauCode: String
          _tmpNiveauCode = _stmt.getText(1)
          val _tmpMeilleur: Int
          _tmpMeilleur = _stmt.getLong(2).toInt()
          _item = MeilleureReussiteChrono(_tmpMode,_tmpNiveauCode,_tmpMeilleur)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Filters `CHRONO` rows to the listed levels but groups by mode only. Each mode therefore gets
   * its maximum across all listed levels, returned as a `MeilleureSerieDefi` with no level field.
   */
  public override suspend fun meilleuresReussitesChronoParModeEtNiveaux(profilId: Long, niveauCodes: List<String>): List<MeilleureSerieDefi> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("\n")
    _stringBuilder.append("        SELECT mode, MAX(serie) as meilleur FROM DefiEntity\n")
    _stringBuilder.append("        WHERE profilId = ? AND type = 'CHRONO' AND niveauCode IN (")
    val _inputSize: Int = niveauCodes.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    _stringBuilder.append("\n")
    _stringBuilder.append("        GROUP BY mode")
    _stringBuilder.append("\n")
    _stringBuilder.append("        ")
    // Built exactly like the `SERIE` variant, differing only in the `type` literal, so binding
    // again starts the codes at index 2.
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, profilId)
        _argIndex = 2
        for (_item: String in niveauCodes) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        val _result: MutableList<MeilleureSerieDefi> = mutableListOf()
        while (_stmt.step()) {
          val _item_1: MeilleureSerieDefi
          val _tmpMode: ModeJeu
          _tmpMode = __ModeJeu_stringToEnum(_stmt.getText(0))
          val _tmpMeilleur: Int
          _tmpMeilleur = _stmt.getLong(1).toInt()
          _item_1 = MeilleureSerieDefi(_tmpMode,_tmpMeilleur)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * `MAX` over zero matching rows still returns one row holding NULL, which this method turns into
   * a null result. A null therefore means the player has no `MOTS_MAX` challenge.
   */
  public override suspend fun meilleurScoreDefiMotsMax(profilId: Long): Int? {
    val _sql: String = "SELECT MAX(serie) FROM DefiEntity WHERE profilId = ? AND type = 'MOTS_MAX'"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, profilId)
        val _result: Int?
        if (_stmt.step()) {
          val _tmp: Int?
          if (_stmt.isNull(0)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(0).toInt()
          }
          _result = _tmp
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same null rule as `meilleurScoreDefiMotsMax`, restricted to the listed levels, with the codes
   * bound from index 2.
   */
  public override suspend fun meilleurScoreDefiMotsMaxNiveaux(profilId: Long, niveauCodes: List<String>): Int? {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT MAX(serie) FROM DefiEntity WHERE profilId = ? AND type = 'MOTS_MAX' AND niveauCode IN (")
    val _inputSize: Int = niveauCodes.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, profilId)
        _argIndex = 2
        for (_item: String in niveauCodes) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        val _result: Int?
        if (_stmt.step()) {
          val _tmp: Int?
          if (_stmt.isNull(0)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(0).toInt()
          }
          _result = _tmp
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Top three results of one player for one type, mode and level. They are ordered by `serie`, and
   * a tie goes to the more recent `date`. Series 7, then 5 on day 2 and 5 on day 1 come out in
   * that order. `type` and `mode` are compared as stored text, so they must be enum names such as
   * `SERIE`.
   */
  public override fun podiumDefi(
    profilId: Long,
    type: String,
    mode: String,
    niveauCode: String,
  ): Flow<List<DefiResultat>> {
    val _sql: String = """
        |
        |        SELECT serie, date FROM DefiEntity
        |        WHERE profilId = ? AND type = ? AND mode = ? AND niveauCode = ?
        |        ORDER BY serie DESC, date DESC
        |        LIMIT 3
        |        
        """.trimMargin()
    // `createFlow` runs this block again each time `DefiEntity` changes, emitting a new list after
    // every insert or delete. The `false` argument means the read is not wrapped in a transaction.
    return createFlow(__db, false, arrayOf("DefiEntity")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, profilId)
        _argIndex = 2
        _stmt.bindText(_argIndex, type)
        _argIndex = 3
        _stmt.bindText(_argIndex, mode)
        _argIndex = 4
        _stmt.bindText(_argIndex, niveauCode)
        val _result: MutableList<DefiResultat> = mutableListOf()
        while (_stmt.step()) {
          val _item: DefiResultat
          val _tmpSerie: Int
          _tmpSerie = _stmt.getLong(0).toInt()
          val _tmpDate: Long
          _tmpDate = _stmt.getLong(1)
          _item = DefiResultat(_tmpSerie,_tmpDate)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Every matching result of one player, oldest first, with the same text filters as `podiumDefi`
   * but no limit.
   */
  public override fun historiqueDefi(
    profilId: Long,
    type: String,
    mode: String,
    niveauCode: String,
  ): Flow<List<DefiResultat>> {
    val _sql: String = """
        |
        |        SELECT serie, date FROM DefiEntity
        |        WHERE profilId = ? AND type = ? AND mode = ? AND niveauCode = ?
        |        ORDER BY date ASC
        |        
        """.trimMargin()
    // Watches `DefiEntity` only, so a new challenge saved through `enregistrer` makes the history
    // emit again.
    return createFlow(__db, false, arrayOf("DefiEntity")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, profilId)
        _argIndex = 2
        _stmt.bindText(_argIndex, type)
        _argIndex = 3
        _stmt.bindText(_argIndex, mode)
        _argIndex = 4
        _stmt.bindText(_argIndex, niveauCode)
        val _result: MutableList<DefiResultat> = mutableListOf()
        while (_stmt.step()) {
          val _item: DefiResultat
          val _tmpSerie: Int
          _tmpSerie = _stmt.getLong(0).toInt()
          val _tmpDate: Long
          _tmpDate = _stmt.getLong(1)
          _item = DefiResultat(_tmpSerie,_tmpDate)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Top three results of any player for a type, mode and level. The INNER JOIN drops any challenge
   * whose `profilId` has no `ProfilEntity` row. Ties on `serie` go to the newer `date`.
   */
  public override fun classementDefi(
    type: String,
    mode: String,
    niveauCode: String,
  ): Flow<List<LigneClassementDefi>> {
    val _sql: String = """
        |
        |        SELECT p.id AS profilId, p.pseudo AS pseudo, p.avatar AS avatar, d.serie AS serie, d.date AS date
        |        FROM DefiEntity d
        |        INNER JOIN ProfilEntity p ON p.id = d.profilId
        |        WHERE d.type = ? AND d.mode = ? AND d.niveauCode = ?
        |        ORDER BY d.serie DESC, d.date DESC
        |        LIMIT 3
        |        
        """.trimMargin()
    // Both tables are watched, so an insert, delete or update on either one, such as a changed
    // `pseudo` or `avatar`, makes the ranking emit again.
    return createFlow(__db, false, arrayOf("DefiEntity", "ProfilEntity")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, type)
        _argIndex = 2
        _stmt.bindText(_argIndex, mode)
        _argIndex = 3
        _stmt.bindText(_argIndex, niveauCode)
        val _result: MutableList<LigneClassementDefi> = mutableListOf()
        while (_stmt.step()) {
          val _item: LigneClassementDefi
          val _tmpProfilId: Long
          // Columns are read in SELECT order: id, `pseudo`, `avatar`, `serie`, `date`.
          _tmpProfilId = _stmt.getLong(0)
          val _tmpPseudo: String
          _tmpPseudo = _stmt.getText(1)
          val _tmpAvatar: String
          _tmpAvatar = _stmt.getText(2)
          val _tmpSerie: Int
          _tmpSerie = _stmt.getLong(3).toInt()
          val _tmpDate: Long
          _tmpDate = _stmt.getLong(4)
          _item = LigneClassementDefi(_tmpProfilId,_tmpPseudo,_tmpAvatar,_tmpSerie,_tmpDate)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Pairs each `OBJECTIFS_POINTS` row's level with its `serie`, which is passed to
   * `DefiObjectifsPointsDetail` as the score. There is no grouping, so repeated levels give
   * repeated items.
   */
  public override suspend fun defisObjectifsPointsDetail(profilId: Long): List<DefiObjectifsPointsDetail> {
    val _sql: String = "SELECT niveauCode, serie FROM DefiEntity WHERE profilId = ? AND type = 'OBJECTIFS_POINTS'"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, profilId)
        val _result: MutableList<DefiObjectifsPointsDetail> = mutableListOf()
        while (_stmt.step()) {
          val _item: DefiObjectifsPointsDetail
          val _tmpNiveauCode: String
          _tmpNiveauCode = _stmt.getText(0)
          val _tmpScore: Int
          _tmpScore = _stmt.getLong(1).toInt()
          _item = DefiObjectifsPointsDetail(_tmpNiveauCode,_tmpScore)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes all challenge rows of one player inside a write transaction. A player with no rows
   * simply deletes nothing.
   */
  public override suspend fun reinitialiserJoueur(profilId: Long): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM DefiEntity WHERE profilId = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, profilId)
      // A single step runs the DELETE, since the statement returns no rows to iterate.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * The `when` covers each constant with no `else`, so adding a `ModeJeu` constant stops
   * compilation until it is mapped here and in `__ModeJeu_stringToEnum`.
   */
  private fun __ModeJeu_enumToString(_value: ModeJeu): String = when (_value) {
    ModeJeu.CHIFFRES -> "CHIFFRES"
    ModeJeu.LETTRES -> "LETTRES"
  }

  /**
   * Names written here must match the literals in the queries above (`SERIE`, `CHRONO`,
   * `MOTS_MAX`, `OBJECTIFS_POINTS`), or the filters would find no rows.
   */
  private fun __TypeDefi_enumToString(_value: TypeDefi): String = when (_value) {
    TypeDefi.SERIE -> "SERIE"
    TypeDefi.CHRONO -> "CHRONO"
    TypeDefi.MOTS_MAX -> "MOTS_MAX"
    TypeDefi.OBJECTIFS_POINTS -> "OBJECTIFS_POINTS"
    TypeDefi.SANS_FAUTE -> "SANS_FAUTE"
  }

  /**
   * Reverse of `__ModeJeu_enumToString`. Any other stored text throws `IllegalArgumentException`,
   * failing the current query.
   */
  private fun __ModeJeu_stringToEnum(_value: String): ModeJeu = when (_value) {
    "CHIFFRES" -> ModeJeu.CHIFFRES
    "LETTRES" -> ModeJeu.LETTRES
    else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
  }

  /**
   * Reverse of `__TypeDefi_enumToString`, with the same exception for text that is not a listed
   * name.
   */
  private fun __TypeDefi_stringToEnum(_value: String): TypeDefi = when (_value) {
    "SERIE" -> TypeDefi.SERIE
    "CHRONO" -> TypeDefi.CHRONO
    "MOTS_MAX" -> TypeDefi.MOTS_MAX
    "OBJECTIFS_POINTS" -> TypeDefi.OBJECTIFS_POINTS
    "SANS_FAUTE" -> TypeDefi.SANS_FAUTE
    else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
  }

  public companion object {
    /**
     * Returns an empty list because enums are converted by the private functions above rather than
     * by registered converter classes.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
