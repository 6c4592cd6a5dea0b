package fr.dravenex.chiffreslettres.data

import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST"])
public class AppDatabase_Impl : AppDatabase() {
  private val _profilDao: Lazy<ProfilDao> = lazy {
    ProfilDao_Impl(this)
  }

  private val _historiqueDao: Lazy<HistoriqueDao> = lazy {
    HistoriqueDao_Impl(this)
  }

  private val _defiDao: Lazy<DefiDao> = lazy {
    DefiDao_Impl(this)
  }

  private val _tropheeDao: Lazy<TropheeDao> = lazy {
    TropheeDao_Impl(this)
  }

  private val _defiQuotidienDao: Lazy<DefiQuotidienDao> = lazy {
    DefiQuotidienDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(19,
        "037d4f2da8027d28f7b257666aa079b9", "277a9f34f95a4feece543e35f9527451") {
      public override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ProfilEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pseudo` TEXT NOT NULL, `dateCreation` INTEGER NOT NULL, `avatar` TEXT NOT NULL, `langue` TEXT NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `SessionEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `profilId` INTEGER NOT NULL, `date` INTEGER NOT NULL, `type` TEXT NOT NULL, `scoreTotal` INTEGER NOT NULL, `victoireDuel` INTEGER, `egaliteDuel` INTEGER, `ecartDuel` INTEGER, `objectifExactAtteint` INTEGER)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `MancheEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sessionId` INTEGER NOT NULL, `ordre` INTEGER NOT NULL, `mode` TEXT NOT NULL, `niveauCode` TEXT NOT NULL, `score` INTEGER NOT NULL, `motJoue` TEXT, `longueurMotInvalide` INTEGER, `meilleurMotTirageJoue` INTEGER, `motUniqueTirageJoue` INTEGER, `cibleChiffres` INTEGER, `nombreOperationsChiffres` INTEGER, `maxEtapeIntermediaireChiffres` INTEGER, `dureeSecondesManche` INTEGER, `tempsRestantSecondesValidation` INTEGER, `ecartCibleChiffres` INTEGER, `operateursUtilisesChiffres` INTEGER, FOREIGN KEY(`sessionId`) REFERENCES `SessionEntity`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_MancheEntity_sessionId` ON `MancheEntity` (`sessionId`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `DefiEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `profilId` INTEGER NOT NULL, `mode` TEXT NOT NULL, `niveauCode` TEXT NOT NULL, `type` TEXT NOT NULL, `serie` INTEGER NOT NULL, `date` INTEGER NOT NULL, `dureeSecondes` INTEGER NOT NULL, FOREIGN KEY(`profilId`) REFERENCES `ProfilEntity`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_DefiEntity_profilId` ON `DefiEntity` (`profilId`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `TropheeEntity` (`profilId` INTEGER NOT NULL, `trophyId` TEXT NOT NULL, `dateDebloque` INTEGER NOT NULL, PRIMARY KEY(`profilId`, `trophyId`), FOREIGN KEY(`profilId`) REFERENCES `ProfilEntity`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_TropheeEntity_profilId` ON `TropheeEntity` (`profilId`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `DefiQuotidienEntity` (`profilId` INTEGER NOT NULL, `jour` TEXT NOT NULL, `dateReussite` INTEGER NOT NULL, `niveau` TEXT, `niveauxReussis` TEXT NOT NULL, PRIMARY KEY(`profilId`, `jour`), FOREIGN KEY(`profilId`) REFERENCES `ProfilEntity`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_DefiQuotidienEntity_profilId` ON `DefiQuotidienEntity` (`profilId`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '037d4f2da8027d28f7b257666aa079b9')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `ProfilEntity`")
        connection.execSQL("DROP TABLE IF EXISTS `SessionEntity`")
        connection.execSQL("DROP TABLE IF EXISTS `MancheEntity`")
        connection.execSQL("DROP TABLE IF EXISTS `DefiEntity`")
        connection.execSQL("DROP TABLE IF EXISTS `TropheeEntity`")
        connection.execSQL("DROP TABLE IF EXISTS `DefiQuotidienEntity`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        connection.execSQL("PRAGMA foreign_keys = ON")
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        val _columnsProfilEntity: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsProfilEntity.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsProfilEntity.put("pseudo", TableInfo.Column("pseudo", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsProfilEntity.put("dateCreation", TableInfo.Column("dateCreation", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProfilEntity.put("avatar", TableInfo.Column("avatar", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsProfilEntity.put("langue", TableInfo.Column("langue", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysProfilEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesProfilEntity: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoProfilEntity: TableInfo = TableInfo("ProfilEntity", _columnsProfilEntity,
            _foreignKeysProfilEntity, _indicesProfilEntity)
        val _existingProfilEntity: TableInfo = read(connection, "ProfilEntity")
        if (!_infoProfilEntity.equals(_existingProfilEntity)) {
          return ValidationResult(false, """
              |ProfilEntity(fr.dravenex.chiffreslettres.data.ProfilEntity).
              | Expected:
              |""".trimMargin() + _infoProfilEntity + """
              |
              | Found:
              |""".trimMargin() + _existingProfilEntity)
        }
        val _columnsSessionEntity: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsSessionEntity.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSessionEntity.put("profilId", TableInfo.Column("profilId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSessionEntity.put("date", TableInfo.Column("date", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSessionEntity.put("type", TableInfo.Column("type", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSessionEntity.put("scoreTotal", TableInfo.Column("scoreTotal", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSessionEntity.put("victoireDuel", TableInfo.Column("victoireDuel", "INTEGER", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSessionEntity.put("egaliteDuel", TableInfo.Column("egaliteDuel", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSessionEntity.put("ecartDuel", TableInfo.Column("ecartDuel", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSessionEntity.put("objectifExactAtteint", TableInfo.Column("objectifExactAtteint",
            "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSessionEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSessionEntity: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSessionEntity: TableInfo = TableInfo("SessionEntity", _columnsSessionEntity,
            _foreignKeysSessionEntity, _indicesSessionEntity)
        val _existingSessionEntity: TableInfo = read(connection, "SessionEntity")
        if (!_infoSessionEntity.equals(_existingSessionEntity)) {
          return ValidationResult(false, """
              |SessionEntity(fr.dravenex.chiffreslettres.data.SessionEntity).
              | Expected:
              |""".trimMargin() + _infoSessionEntity + """
              |
              | Found:
              |""".trimMargin() + _existingSessionEntity)
        }
        val _columnsMancheEntity: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsMancheEntity.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMancheEntity.put("sessionId", TableInfo.Column("sessionId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMancheEntity.put("ordre", TableInfo.Column("ordre", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMancheEntity.put("mode", TableInfo.Column("mode", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMancheEntity.put("niveauCode", TableInfo.Column("niveauCode", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMancheEntity.put("score", TableInfo.Column("score", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMancheEntity.put("motJoue", TableInfo.Column("motJoue", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMancheEntity.put("longueurMotInvalide", TableInfo.Column("longueurMotInvalide",
            "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMancheEntity.put("meilleurMotTirageJoue", TableInfo.Column("meilleurMotTirageJoue",
            "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMancheEntity.put("motUniqueTirageJoue", TableInfo.Column("motUniqueTirageJoue",
            "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMancheEntity.put("cibleChiffres", TableInfo.Column("cibleChiffres", "INTEGER", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMancheEntity.put("nombreOperationsChiffres",
            TableInfo.Column("nombreOperationsChiffres", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMancheEntity.put("maxEtapeIntermediaireChiffres",
            TableInfo.Column("maxEtapeIntermediaireChiffres", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMancheEntity.put("dureeSecondesManche", TableInfo.Column("dureeSecondesManche",
            "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMancheEntity.put("tempsRestantSecondesValidation",
            TableInfo.Column("tempsRestantSecondesValidation", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMancheEntity.put("ecartCibleChiffres", TableInfo.Column("ecartCibleChiffres",
            "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMancheEntity.put("operateursUtilisesChiffres",
            TableInfo.Column("operateursUtilisesChiffres", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysMancheEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysMancheEntity.add(TableInfo.ForeignKey("SessionEntity", "CASCADE", "NO ACTION",
            listOf("sessionId"), listOf("id")))
        val _indicesMancheEntity: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesMancheEntity.add(TableInfo.Index("index_MancheEntity_sessionId", false,
            listOf("sessionId"), listOf("ASC")))
        val _infoMancheEntity: TableInfo = TableInfo("MancheEntity", _columnsMancheEntity,
            _foreignKeysMancheEntity, _indicesMancheEntity)
        val _existingMancheEntity: TableInfo = read(connection, "MancheEntity")
        if (!_infoMancheEntity.equals(_existingMancheEntity)) {
          return ValidationResult(false, """
              |MancheEntity(fr.dravenex.chiffreslettres.data.MancheEntity).
              | Expected:
              |""".trimMargin() + _infoMancheEntity + """
              |
              | Found:
              |""".trimMargin() + _existingMancheEntity)
        }
        val _columnsDefiEntity: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsDefiEntity.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDefiEntity.put("profilId", TableInfo.Column("profilId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDefiEntity.put("mode", TableInfo.Column("mode", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDefiEntity.put("niveauCode", TableInfo.Column("niveauCode", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDefiEntity.put("type", TableInfo.Column("type", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDefiEntity.put("serie", TableInfo.Column("serie", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDefiEntity.put("date", TableInfo.Column("date", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDefiEntity.put("dureeSecondes", TableInfo.Column("dureeSecondes", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDefiEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysDefiEntity.add(TableInfo.ForeignKey("ProfilEntity", "CASCADE", "NO ACTION",
            listOf("profilId"), listOf("id")))
        val _indicesDefiEntity: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesDefiEntity.add(TableInfo.Index("index_DefiEntity_profilId", false,
            listOf("profilId"), listOf("ASC")))
        val _infoDefiEntity: TableInfo = TableInfo("DefiEntity", _columnsDefiEntity,
            _foreignKeysDefiEntity, _indicesDefiEntity)
        val _existingDefiEntity: TableInfo = read(connection, "DefiEntity")
        if (!_infoDefiEntity.equals(_existingDefiEntity)) {
          return ValidationResult(false, """
              |DefiEntity(fr.dravenex.chiffreslettres.data.DefiEntity).
              | Expected:
              |""".trimMargin() + _infoDefiEntity + """
              |
              | Found:
              |""".trimMargin() + _existingDefiEntity)
        }
        val _columnsTropheeEntity: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTropheeEntity.put("profilId", TableInfo.Column("profilId", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTropheeEntity.put("trophyId", TableInfo.Column("trophyId", "TEXT", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTropheeEntity.put("dateDebloque", TableInfo.Column("dateDebloque", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTropheeEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysTropheeEntity.add(TableInfo.ForeignKey("ProfilEntity", "CASCADE", "NO ACTION",
            listOf("profilId"), listOf("id")))
        val _indicesTropheeEntity: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesTropheeEntity.add(TableInfo.Index("index_TropheeEntity_profilId", false,
            listOf("profilId"), listOf("ASC")))
        val _infoTropheeEntity: TableInfo = TableInfo("TropheeEntity", _columnsTropheeEntity,
            _foreignKeysTropheeEntity, _indicesTropheeEntity)
        val _existingTropheeEntity: TableInfo = read(connection, "TropheeEntity")
        if (!_infoTropheeEntity.equals(_existingTropheeEntity)) {
          return ValidationResult(false, """
              |TropheeEntity(fr.dravenex.chiffreslettres.data.TropheeEntity).
              | Expected:
              |""".trimMargin() + _infoTropheeEntity + """
              |
              | Found:
              |""".trimMargin() + _existingTropheeEntity)
        }
        val _columnsDefiQuotidienEntity: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsDefiQuotidienEntity.put("profilId", TableInfo.Column("profilId", "INTEGER", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDefiQuotidienEntity.put("jour", TableInfo.Column("jour", "TEXT", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDefiQuotidienEntity.put("dateReussite", TableInfo.Column("dateReussite", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDefiQuotidienEntity.put("niveau", TableInfo.Column("niveau", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDefiQuotidienEntity.put("niveauxReussis", TableInfo.Column("niveauxReussis", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDefiQuotidienEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysDefiQuotidienEntity.add(TableInfo.ForeignKey("ProfilEntity", "CASCADE",
            "NO ACTION", listOf("profilId"), listOf("id")))
        val _indicesDefiQuotidienEntity: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesDefiQuotidienEntity.add(TableInfo.Index("index_DefiQuotidienEntity_profilId", false,
            listOf("profilId"), listOf("ASC")))
        val _infoDefiQuotidienEntity: TableInfo = TableInfo("DefiQuotidienEntity",
            _columnsDefiQuotidienEntity, _foreignKeysDefiQuotidienEntity,
            _indicesDefiQuotidienEntity)
        val _existingDefiQuotidienEntity: TableInfo = read(connection, "DefiQuotidienEntity")
        if (!_infoDefiQuotidienEntity.equals(_existingDefiQuotidienEntity)) {
          return ValidationResult(false, """
              |DefiQuotidienEntity(fr.dravenex.chiffreslettres.data.DefiQuotidienEntity).
              | Expected:
              |""".trimMargin() + _infoDefiQuotidienEntity + """
              |
              | Found:
              |""".trimMargin() + _existingDefiQuotidienEntity)
        }
        return ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "ProfilEntity", "SessionEntity",
        "MancheEntity", "DefiEntity", "TropheeEntity", "DefiQuotidienEntity")
  }

  public override fun clearAllTables() {
    super.performClear(true, "ProfilEntity", "SessionEntity", "MancheEntity", "DefiEntity",
        "TropheeEntity", "DefiQuotidienEntity")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<out Any>, List<KClass<out Any>>> {
    val _typeConvertersMap: MutableMap<KClass<out Any>, List<KClass<out Any>>> = mutableMapOf()
    _typeConvertersMap.put(ProfilDao::class, ProfilDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(HistoriqueDao::class, HistoriqueDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(DefiDao::class, DefiDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(TropheeDao::class, TropheeDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(DefiQuotidienDao::class, DefiQuotidienDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun profilDao(): ProfilDao = _profilDao.value

  public override fun historiqueDao(): HistoriqueDao = _historiqueDao.value

  public override fun defiDao(): DefiDao = _defiDao.value

  public override fun tropheeDao(): TropheeDao = _tropheeDao.value

  public override fun defiQuotidienDao(): DefiQuotidienDao = _defiQuotidienDao.value
}
