package fr.dravenex.chiffreslettres.data

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class DefiQuotidienDao_Impl(
  __db: RoomDatabase,
) : DefiQuotidienDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfDefiQuotidienEntity: EntityInsertAdapter<DefiQuotidienEntity>

  private val __insertAdapterOfDefiQuotidienEntity_1: EntityInsertAdapter<DefiQuotidienEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfDefiQuotidienEntity = object : EntityInsertAdapter<DefiQuotidienEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR IGNORE INTO `DefiQuotidienEntity` (`profilId`,`jour`,`dateReussite`,`niveau`,`niveauxReussis`) VALUES (?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: DefiQuotidienEntity) {
        statement.bindLong(1, entity.profilId)
        statement.bindText(2, entity.jour)
        statement.bindLong(3, entity.dateReussite)
        if (entity.niveau == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, entity.niveau)
        }
        statement.bindText(5, entity.niveauxReussis)
      }
    }
    this.__insertAdapterOfDefiQuotidienEntity_1 = object : EntityInsertAdapter<DefiQuotidienEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `DefiQuotidienEntity` (`profilId`,`jour`,`dateReussite`,`niveau`,`niveauxReussis`) VALUES (?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: DefiQuotidienEntity) {
        statement.bindLong(1, entity.profilId)
        statement.bindText(2, entity.jour)
        statement.bindLong(3, entity.dateReussite)
        if (entity.niveau == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, entity.niveau)
        }
        statement.bindText(5, entity.niveauxReussis)
      }
    }
  }

  public override suspend fun enregistrerReussite(entity: DefiQuotidienEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfDefiQuotidienEntity.insert(_connection, entity)
  }

  public override suspend fun remplacerReussite(entity: DefiQuotidienEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfDefiQuotidienEntity_1.insert(_connection, entity)
  }

  public override suspend fun reussiteDuJour(profilId: Long, jour: String): DefiQuotidienEntity? {
    val _sql: String = "SELECT * FROM DefiQuotidienEntity WHERE profilId = ? AND jour = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, profilId)
        _argIndex = 2
        _stmt.bindText(_argIndex, jour)
        val _columnIndexOfProfilId: Int = getColumnIndexOrThrow(_stmt, "profilId")
        val _columnIndexOfJour: Int = getColumnIndexOrThrow(_stmt, "jour")
        val _columnIndexOfDateReussite: Int = getColumnIndexOrThrow(_stmt, "dateReussite")
        val _columnIndexOfNiveau: Int = getColumnIndexOrThrow(_stmt, "niveau")
        val _columnIndexOfNiveauxReussis: Int = getColumnIndexOrThrow(_stmt, "niveauxReussis")
        val _result: DefiQuotidienEntity?
        if (_stmt.step()) {
          val _tmpProfilId: Long
          _tmpProfilId = _stmt.getLong(_columnIndexOfProfilId)
          val _tmpJour: String
          _tmpJour = _stmt.getText(_columnIndexOfJour)
          val _tmpDateReussite: Long
          _tmpDateReussite = _stmt.getLong(_columnIndexOfDateReussite)
          val _tmpNiveau: String?
          if (_stmt.isNull(_columnIndexOfNiveau)) {
            _tmpNiveau = null
          } else {
            _tmpNiveau = _stmt.getText(_columnIndexOfNiveau)
          }
          val _tmpNiveauxReussis: String
          _tmpNiveauxReussis = _stmt.getText(_columnIndexOfNiveauxReussis)
          _result = DefiQuotidienEntity(_tmpProfilId,_tmpJour,_tmpDateReussite,_tmpNiveau,_tmpNiveauxReussis)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun joursReussis(profilId: Long): List<String> {
    val _sql: String = "SELECT jour FROM DefiQuotidienEntity WHERE profilId = ? ORDER BY jour DESC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, profilId)
        val _result: MutableList<String> = mutableListOf()
        while (_stmt.step()) {
          val _item: String
          _item = _stmt.getText(0)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun joursReussisNiveaux(profilId: Long, niveaux: List<String>): List<String> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT jour FROM DefiQuotidienEntity WHERE profilId = ?")
    _stringBuilder.append(" AND niveau IN (")
    val _inputSize: Int = niveaux.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(") ORDER BY jour DESC")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, profilId)
        _argIndex = 2
        for (_item: String in niveaux) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        val _result: MutableList<String> = mutableListOf()
        while (_stmt.step()) {
          val _item_1: String
          _item_1 = _stmt.getText(0)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun reussitesDuJoueur(profilId: Long): List<DefiQuotidienEntity> {
    val _sql: String = "SELECT * FROM DefiQuotidienEntity WHERE profilId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, profilId)
        val _columnIndexOfProfilId: Int = getColumnIndexOrThrow(_stmt, "profilId")
        val _columnIndexOfJour: Int = getColumnIndexOrThrow(_stmt, "jour")
        val _columnIndexOfDateReussite: Int = getColumnIndexOrThrow(_stmt, "dateReussite")
        val _columnIndexOfNiveau: Int = getColumnIndexOrThrow(_stmt, "niveau")
        val _columnIndexOfNiveauxReussis: Int = getColumnIndexOrThrow(_stmt, "niveauxReussis")
        val _result: MutableList<DefiQuotidienEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: DefiQuotidienEntity
          val _tmpProfilId: Long
          _tmpProfilId = _stmt.getLong(_columnIndexOfProfilId)
          val _tmpJour: String
          _tmpJour = _stmt.getText(_columnIndexOfJour)
          val _tmpDateReussite: Long
          _tmpDateReussite = _stmt.getLong(_columnIndexOfDateReussite)
          val _tmpNiveau: String?
          if (_stmt.isNull(_columnIndexOfNiveau)) {
            _tmpNiveau = null
          } else {
            _tmpNiveau = _stmt.getText(_columnIndexOfNiveau)
          }
          val _tmpNiveauxReussis: String
          _tmpNiveauxReussis = _stmt.getText(_columnIndexOfNiveauxReussis)
          _item = DefiQuotidienEntity(_tmpProfilId,_tmpJour,_tmpDateReussite,_tmpNiveau,_tmpNiveauxReussis)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun reinitialiserJoueur(profilId: Long): Unit {
    val _sql: String = "DELETE FROM DefiQuotidienEntity WHERE profilId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, profilId)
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
