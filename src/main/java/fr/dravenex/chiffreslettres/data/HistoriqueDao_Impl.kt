package fr.dravenex.chiffreslettres.data

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class HistoriqueDao_Impl(
  __db: RoomDatabase,
) : HistoriqueDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfSessionEntity: EntityInsertAdapter<SessionEntity>

  private val __insertAdapterOfMancheEntity: EntityInsertAdapter<MancheEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfSessionEntity = object : EntityInsertAdapter<SessionEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `SessionEntity` (`id`,`profilId`,`date`,`type`,`scoreTotal`,`victoireDuel`,`egaliteDuel`,`ecartDuel`,`objectifExactAtteint`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: SessionEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.profilId)
        statement.bindLong(3, entity.date)
        statement.bindText(4, __TypePartie_enumToString(entity.type))
        statement.bindLong(5, entity.scoreTotal.toLong())
        __bindBooleen(statement, 6, entity.victoireDuel)
        __bindBooleen(statement, 7, entity.egaliteDuel)
        __bindEntier(statement, 8, entity.ecartDuel)
        __bindBooleen(statement, 9, entity.objectifExactAtteint)
      }
    }
    this.__insertAdapterOfMancheEntity = object : EntityInsertAdapter<MancheEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `MancheEntity` (`id`,`sessionId`,`ordre`,`mode`,`niveauCode`,`score`,`motJoue`,`longueurMotInvalide`,`meilleurMotTirageJoue`,`motUniqueTirageJoue`,`cibleChiffres`,`nombreOperationsChiffres`,`maxEtapeIntermediaireChiffres`,`dureeSecondesManche`,`tempsRestantSecondesValidation`,`ecartCibleChiffres`,`operateursUtilisesChiffres`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: MancheEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.sessionId)
        statement.bindLong(3, entity.ordre.toLong())
        statement.bindText(4, __ModeJeu_enumToString(entity.mode))
        statement.bindText(5, entity.niveauCode)
        statement.bindLong(6, entity.score.toLong())
        if (entity.motJoue == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, entity.motJoue)
        }
        __bindEntier(statement, 8, entity.longueurMotInvalide)
        __bindBooleen(statement, 9, entity.meilleurMotTirageJoue)
        __bindBooleen(statement, 10, entity.motUniqueTirageJoue)
        __bindEntier(statement, 11, entity.cibleChiffres)
        __bindEntier(statement, 12, entity.nombreOperationsChiffres)
        __bindEntier(statement, 13, entity.maxEtapeIntermediaireChiffres)
        __bindEntier(statement, 14, entity.dureeSecondesManche)
        __bindEntier(statement, 15, entity.tempsRestantSecondesValidation)
        __bindEntier(statement, 16, entity.ecartCibleChiffres)
        __bindEntier(statement, 17, entity.operateursUtilisesChiffres)
      }
    }
  }

  public override suspend fun insererSession(session: SessionEntity): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfSessionEntity.insertAndReturnId(_connection, session)
    _result
  }

  public override suspend fun insererManches(manches: List<MancheEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfMancheEntity.insert(_connection, manches)
  }

  public override suspend fun enregistrerPartie(session: SessionEntity, manches: List<MancheEntity>): Long = performInTransactionSuspending(__db) {
    super@HistoriqueDao_Impl.enregistrerPartie(session, manches)
  }

  public override suspend fun sessionsAvecManches(profilId: Long): List<SessionAvecManches> {
    val _sql: String = "SELECT * FROM SessionEntity WHERE profilId = ? ORDER BY date"
    return performSuspending(__db, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, profilId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfProfilId: Int = getColumnIndexOrThrow(_stmt, "profilId")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfScoreTotal: Int = getColumnIndexOrThrow(_stmt, "scoreTotal")
        val _columnIndexOfVictoireDuel: Int = getColumnIndexOrThrow(_stmt, "victoireDuel")
        val _columnIndexOfEgaliteDuel: Int = getColumnIndexOrThrow(_stmt, "egaliteDuel")
        val _columnIndexOfEcartDuel: Int = getColumnIndexOrThrow(_stmt, "ecartDuel")
        val _columnIndexOfObjectifExactAtteint: Int = getColumnIndexOrThrow(_stmt, "objectifExactAtteint")
        // Les manches du profil sont lues d'une seule requête, puis rangées par partie.
        val _collectionManches: MutableMap<Long, MutableList<MancheEntity>> = linkedMapOf()
        __fetchRelationshipMancheEntity(_connection, profilId, _collectionManches)
        val _result: MutableList<SessionAvecManches> = mutableListOf()
        while (_stmt.step()) {
          val _tmpId: Long = _stmt.getLong(_columnIndexOfId)
          val _tmpSession: SessionEntity = SessionEntity(
            _tmpId,
            _stmt.getLong(_columnIndexOfProfilId),
            _stmt.getLong(_columnIndexOfDate),
            __TypePartie_stringToEnum(_stmt.getText(_columnIndexOfType)),
            _stmt.getLong(_columnIndexOfScoreTotal).toInt(),
            __lireBooleen(_stmt, _columnIndexOfVictoireDuel),
            __lireBooleen(_stmt, _columnIndexOfEgaliteDuel),
            __lireEntier(_stmt, _columnIndexOfEcartDuel),
            __lireBooleen(_stmt, _columnIndexOfObjectifExactAtteint))
          _result.add(SessionAvecManches(_tmpSession, _collectionManches[_tmpId].orEmpty()))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun scoresParNiveau(profilId: Long, type: String, niveauCode: String): Flow<List<HistoriqueDao.DateEtScore>> {
    val _sql: String = "SELECT s.date AS date, s.scoreTotal AS score FROM SessionEntity s WHERE s.profilId = ? AND s.type = ? AND EXISTS (SELECT 1 FROM MancheEntity m WHERE m.sessionId = s.id AND m.niveauCode = ?)"
    return createFlow(__db, false, arrayOf("SessionEntity", "MancheEntity")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, profilId)
        _argIndex = 2
        _stmt.bindText(_argIndex, type)
        _argIndex = 3
        _stmt.bindText(_argIndex, niveauCode)
        val _result: MutableList<HistoriqueDao.DateEtScore> = mutableListOf()
        while (_stmt.step()) {
          val _item: HistoriqueDao.DateEtScore
          val _tmpDate: Long
          _tmpDate = _stmt.getLong(0)
          val _tmpScore: Int
          _tmpScore = _stmt.getLong(1).toInt()
          _item = HistoriqueDao.DateEtScore(_tmpDate,_tmpScore)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun classementParNiveau(type: String, niveauCode: String): Flow<List<LigneClassement>> {
    val _sql: String = "SELECT p.id AS profilId, p.pseudo AS pseudo, p.avatar AS avatar, s.scoreTotal AS score, s.date AS date FROM SessionEntity s INNER JOIN ProfilEntity p ON p.id = s.profilId WHERE s.type = ? AND EXISTS (SELECT 1 FROM MancheEntity m WHERE m.sessionId = s.id AND m.niveauCode = ?) ORDER BY s.scoreTotal DESC, s.date DESC LIMIT 3"
    return createFlow(__db, false, arrayOf("SessionEntity", "ProfilEntity", "MancheEntity")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, type)
        _argIndex = 2
        _stmt.bindText(_argIndex, niveauCode)
        val _result: MutableList<LigneClassement> = mutableListOf()
        while (_stmt.step()) {
          val _item: LigneClassement
          val _tmpProfilId: Long
          _tmpProfilId = _stmt.getLong(0)
          val _tmpPseudo: String
          _tmpPseudo = _stmt.getText(1)
          val _tmpAvatar: String
          _tmpAvatar = _stmt.getText(2)
          val _tmpScore: Int
          _tmpScore = _stmt.getLong(3).toInt()
          val _tmpDate: Long
          _tmpDate = _stmt.getLong(4)
          _item = LigneClassement(_tmpProfilId,_tmpPseudo,_tmpAvatar,_tmpScore,_tmpDate)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun reinitialiserJoueur(profilId: Long): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM SessionEntity WHERE profilId = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, profilId)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  private fun __fetchRelationshipMancheEntity(_connection: SQLiteConnection, profilId: Long, _map: MutableMap<Long, MutableList<MancheEntity>>) {
    val _sql: String = "SELECT * FROM MancheEntity WHERE sessionId IN (SELECT id FROM SessionEntity WHERE profilId = ?) ORDER BY ordre"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, profilId)
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfSessionId: Int = getColumnIndexOrThrow(_stmt, "sessionId")
      val _columnIndexOfOrdre: Int = getColumnIndexOrThrow(_stmt, "ordre")
      val _columnIndexOfMode: Int = getColumnIndexOrThrow(_stmt, "mode")
      val _columnIndexOfNiveauCode: Int = getColumnIndexOrThrow(_stmt, "niveauCode")
      val _columnIndexOfScore: Int = getColumnIndexOrThrow(_stmt, "score")
      val _columnIndexOfMotJoue: Int = getColumnIndexOrThrow(_stmt, "motJoue")
      val _columnIndexOfLongueurMotInvalide: Int = getColumnIndexOrThrow(_stmt, "longueurMotInvalide")
      val _columnIndexOfMeilleurMotTirageJoue: Int = getColumnIndexOrThrow(_stmt, "meilleurMotTirageJoue")
      val _columnIndexOfMotUniqueTirageJoue: Int = getColumnIndexOrThrow(_stmt, "motUniqueTirageJoue")
      val _columnIndexOfCibleChiffres: Int = getColumnIndexOrThrow(_stmt, "cibleChiffres")
      val _columnIndexOfNombreOperationsChiffres: Int = getColumnIndexOrThrow(_stmt, "nombreOperationsChiffres")
      val _columnIndexOfMaxEtapeIntermediaireChiffres: Int = getColumnIndexOrThrow(_stmt, "maxEtapeIntermediaireChiffres")
      val _columnIndexOfDureeSecondesManche: Int = getColumnIndexOrThrow(_stmt, "dureeSecondesManche")
      val _columnIndexOfTempsRestantSecondesValidation: Int = getColumnIndexOrThrow(_stmt, "tempsRestantSecondesValidation")
      val _columnIndexOfEcartCibleChiffres: Int = getColumnIndexOrThrow(_stmt, "ecartCibleChiffres")
      val _columnIndexOfOperateursUtilisesChiffres: Int = getColumnIndexOrThrow(_stmt, "operateursUtilisesChiffres")
      while (_stmt.step()) {
        val _tmpSessionId: Long = _stmt.getLong(_columnIndexOfSessionId)
        val _item_1: MancheEntity = MancheEntity(
          _stmt.getLong(_columnIndexOfId),
          _tmpSessionId,
          _stmt.getLong(_columnIndexOfOrdre).toInt(),
          __ModeJeu_stringToEnum(_stmt.getText(_columnIndexOfMode)),
          _stmt.getText(_columnIndexOfNiveauCode),
          _stmt.getLong(_columnIndexOfScore).toInt(),
          if (_stmt.isNull(_columnIndexOfMotJoue)) null else _stmt.getText(_columnIndexOfMotJoue),
          __lireEntier(_stmt, _columnIndexOfLongueurMotInvalide),
          __lireBooleen(_stmt, _columnIndexOfMeilleurMotTirageJoue),
          __lireBooleen(_stmt, _columnIndexOfMotUniqueTirageJoue),
          __lireEntier(_stmt, _columnIndexOfCibleChiffres),
          __lireEntier(_stmt, _columnIndexOfNombreOperationsChiffres),
          __lireEntier(_stmt, _columnIndexOfMaxEtapeIntermediaireChiffres),
          __lireEntier(_stmt, _columnIndexOfDureeSecondesManche),
          __lireEntier(_stmt, _columnIndexOfTempsRestantSecondesValidation),
          __lireEntier(_stmt, _columnIndexOfEcartCibleChiffres),
          __lireEntier(_stmt, _columnIndexOfOperateursUtilisesChiffres))
        _map.getOrPut(_tmpSessionId) { mutableListOf() }.add(_item_1)
      }
    } finally {
      _stmt.close()
    }
  }

  private fun __bindEntier(statement: SQLiteStatement, index: Int, _value: Int?) {
    if (_value == null) statement.bindNull(index) else statement.bindLong(index, _value.toLong())
  }

  /** Booléens stockés en INTEGER 0/1, NULL quand la valeur n'est pas connue. */
  private fun __bindBooleen(statement: SQLiteStatement, index: Int, _value: Boolean?) {
    __bindEntier(statement, index, _value?.let { if (it) 1 else 0 })
  }

  private fun __lireEntier(_stmt: SQLiteStatement, index: Int): Int? =
      if (_stmt.isNull(index)) null else _stmt.getLong(index).toInt()

  private fun __lireBooleen(_stmt: SQLiteStatement, index: Int): Boolean? = __lireEntier(_stmt, index)?.let { it != 0 }

  private fun __ModeJeu_enumToString(_value: ModeJeu): String = _value.name

  private fun __TypePartie_enumToString(_value: TypePartie): String = _value.name

  private fun __ModeJeu_stringToEnum(_value: String): ModeJeu = ModeJeu.valueOf(_value)

  private fun __TypePartie_stringToEnum(_value: String): TypePartie = TypePartie.valueOf(_value)

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
