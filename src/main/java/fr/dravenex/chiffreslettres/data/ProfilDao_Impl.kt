package fr.dravenex.chiffreslettres.data

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class ProfilDao_Impl(
  __db: RoomDatabase,
) : ProfilDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfProfilEntity: EntityInsertAdapter<ProfilEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfProfilEntity = object : EntityInsertAdapter<ProfilEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `ProfilEntity` (`id`,`pseudo`,`dateCreation`,`avatar`,`langue`) VALUES (nullif(?, 0),?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ProfilEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.pseudo)
        statement.bindLong(3, entity.dateCreation)
        statement.bindText(4, entity.avatar)
        statement.bindText(5, entity.langue)
      }
    }
  }

  public override suspend fun inserer(profil: ProfilEntity): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfProfilEntity.insertAndReturnId(_connection, profil)
    _result
  }

  public override fun tousLesProfils(): Flow<List<ProfilEntity>> {
    val _sql: String = "SELECT * FROM ProfilEntity ORDER BY id"
    return createFlow(__db, false, arrayOf("ProfilEntity")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfPseudo: Int = getColumnIndexOrThrow(_stmt, "pseudo")
        val _columnIndexOfDateCreation: Int = getColumnIndexOrThrow(_stmt, "dateCreation")
        val _columnIndexOfAvatar: Int = getColumnIndexOrThrow(_stmt, "avatar")
        val _columnIndexOfLangue: Int = getColumnIndexOrThrow(_stmt, "langue")
        val _result: MutableList<ProfilEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ProfilEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpPseudo: String
          _tmpPseudo = _stmt.getText(_columnIndexOfPseudo)
          val _tmpDateCreation: Long
          _tmpDateCreation = _stmt.getLong(_columnIndexOfDateCreation)
          val _tmpAvatar: String
          _tmpAvatar = _stmt.getText(_columnIndexOfAvatar)
          val _tmpLangue: String
          _tmpLangue = _stmt.getText(_columnIndexOfLangue)
          _item = ProfilEntity(_tmpId,_tmpPseudo,_tmpDateCreation,_tmpAvatar,_tmpLangue)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun renommer(id: Long, pseudo: String) {
    val _sql: String = "UPDATE ProfilEntity SET pseudo = ? WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, pseudo)
        _argIndex = 2
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun definirLangue(id: Long, langue: String) {
    val _sql: String = "UPDATE ProfilEntity SET langue = ? WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, langue)
        _argIndex = 2
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun supprimer(id: Long) {
    val _sql: String = "DELETE FROM ProfilEntity WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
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
