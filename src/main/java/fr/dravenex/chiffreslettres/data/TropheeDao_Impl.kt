package fr.dravenex.chiffreslettres.data

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import javax.`annotation`.processing.Generated
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Generated(
    value = ["androidx.room.RoomProcessor"],
)
@Suppress(
    names = [
        "UNCHECKED_CAST",
        "DEPRECATION",
        "REDUNDANT_PROJECTION",
        "REMOVAL"
    ],
)
class TropheeDao_Impl(
    __db: RoomDatabase,
) : TropheeDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfTropheeEntity: EntityInsertAdapter<TropheeEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfTropheeEntity = object : EntityInsertAdapter<TropheeEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR IGNORE INTO `TropheeEntity` (`profilId`,`trophyId`,`dateDebloque`) VALUES (?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: TropheeEntity) {
        statement.bindLong(1, entity.profilId)
        statement.bindText(2, entity.trophyId)
        statement.bindLong(3, entity.dateDebloque)
      }
    }
  }

  public override suspend fun debloquerSiAbsent(trophee: TropheeEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfTropheeEntity.insert(_connection, trophee)
  }

  public override fun tropheesDebloques(profilId: Long): Flow<List<TropheeEntity>> {
    val _sql: String = "SELECT * FROM TropheeEntity WHERE profilId = ?"
    return createFlow(__db, false, arrayOf("TropheeEntity")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, profilId)
        val _columnIndexOfProfilId: Int = getColumnIndexOrThrow(_stmt, "profilId")
        val _columnIndexOfTrophyId: Int = getColumnIndexOrThrow(_stmt, "trophyId")
        val _columnIndexOfDateDebloque: Int = getColumnIndexOrThrow(_stmt, "dateDebloque")
        val _result: MutableList<TropheeEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: TropheeEntity
          val _tmpProfilId: Long
          _tmpProfilId = _stmt.getLong(_columnIndexOfProfilId)
          val _tmpTrophyId: String
          _tmpTrophyId = _stmt.getText(_columnIndexOfTrophyId)
          val _tmpDateDebloque: Long
          _tmpDateDebloque = _stmt.getLong(_columnIndexOfDateDebloque)
          _item = TropheeEntity(_tmpProfilId,_tmpTrophyId,_tmpDateDebloque)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun reinitialiserJoueur(profilId: Long): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM TropheeEntity WHERE profilId = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, profilId)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun supprimerOrphelins(profilId: Long, idsValides: List<String>): Unit {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM TropheeEntity WHERE profilId = ? AND trophyId NOT IN (")
    val _inputSize: Int = idsValides.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, profilId)
        _argIndex = 2
        for (_item: String in idsValides) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
