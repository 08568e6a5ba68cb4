/*
 * Declares the Room database, schema version 5, with one pending_locations table reached through
 * pendingLocationDao().
 */
package ir.calvarex.calvarex_driver.activity.DataBase

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [PendingLocation::class], version = 5)
abstract class AppDatabase : RoomDatabase() {
    abstract fun pendingLocationDao(): PendingLocationDao
}
