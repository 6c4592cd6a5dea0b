/*
 * Declares the Room database over six entity tables at schema version 19, with one DAO per area.
 * Room generates the implementation behind these abstract getters, and the schema version tracks
 * changes to the entity tables.
 */
package fr.dravenex.chiffreslettres.data

import androidx.room.Database
import androidx.room.RoomDatabase

/** Base Room de l'application ; son implémentation est [AppDatabase_Impl]. */
@Database(
    entities = [
        ProfilEntity::class, SessionEntity::class, MancheEntity::class,
        DefiEntity::class, TropheeEntity::class, DefiQuotidienEntity::class,
    ],
    version = 19,
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun profilDao(): ProfilDao
    abstract fun historiqueDao(): HistoriqueDao
    abstract fun defiDao(): DefiDao
    abstract fun tropheeDao(): TropheeDao
    abstract fun defiQuotidienDao(): DefiQuotidienDao
}
