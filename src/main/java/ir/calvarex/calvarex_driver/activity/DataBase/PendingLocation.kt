/*
 * One stored row of pending_locations: coordinates, speed, accuracy, timestamp text, device id and
 * two flags.
 */
package ir.calvarex.calvarex_driver.activity.DataBase

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The id default of 0 lets Room assign the next autoincrement value on insert.
 */
@Entity(tableName = "pending_locations")
data class PendingLocation(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val addressLatitude: Double,
    val addressLongitude: Double,
    val speed: Float,
    val insertDatetime: String,
    val gpsDeviceId: String,
    val accuracy: Int,
    val isEndOfRoute: Boolean,
    val isInvalidLog: Boolean
)
