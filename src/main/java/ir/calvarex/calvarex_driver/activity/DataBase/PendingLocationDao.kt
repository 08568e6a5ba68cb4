/*
 * Room supplies the SQL for each method: insert single rows, read all or newest, observe changes,
 * delete by id.
 */
package ir.calvarex.calvarex_driver.activity.DataBase

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface PendingLocationDao {
    /**
     * With REPLACE, inserting a row whose id already exists overwrites that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(loc: PendingLocation)

    @Query("SELECT * FROM pending_locations")
    suspend fun getAll(): List<PendingLocation>

    /**
     * Autoincrement ids make the highest id the newest row; returns null on an empty table.
     */
    @Query("SELECT * FROM pending_locations ORDER BY id DESC LIMIT 1" )
    suspend fun getLastPending(): PendingLocation?

    @Query("SELECT * FROM pending_locations")
    fun getAllFlow(): Flow<List<PendingLocation>>

    @Query("DELETE FROM pending_locations WHERE id IN (:ids)")
    suspend fun deleteByIds(ids: List<Long>)
}
