/*
 * Builds the single Room database file `chiffreslettres.db` on first request and then returns that
 * same instance.
 */
package fr.dravenex.chiffreslettres.data

import android.content.Context
import androidx.room.Room

/** Une seule base par processus. */
object AppDatabaseProvider {
    @Volatile
    private var instance: AppDatabase? = null

    fun obtenir(context: Context): AppDatabase = instance ?: synchronized(this) {
        // The second null check inside the lock stops a thread that was waiting from building a
        // second database. Using `applicationContext` avoids keeping a reference to an Activity.
        instance ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "chiffreslettres.db")
            .build()
            .also { instance = it }
    }
}
