/*
 * Appends readable records of sent locations to text files in the app's private files directory. A
 * single send adds one line to send_location_log.txt, and a bulk send adds a numbered block to
 * bulk_send_log.txt. Each entry starts with the current device-local time as yyyy-MM-dd HH:mm:ss.
 * getFile returns the File for a name in that directory and doesn't check that it exists.
 */
package ir.calvarex.calvarex_driver.activity.Utils

import android.content.Context
import android.util.Log

import ir.calvarex.calvarex_driver.activity.Model.PendingLocationDto
import ir.calvarex.calvarex_driver.activity.Model.SendLocationRequest

import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class FileLogger(private val context: Context) {

    companion object {
        const val SEND_LOCATION_FILE = "send_location_log.txt"
        const val BULK_SEND_FILE = "bulk_send_log.txt"
    }

    fun logSendLocation(data: SendLocationRequest, accuracy: Float?) {
        val timestamp = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())
        val message =
            "$timestamp: lat=${data.addressLatitude}, lon=${data.addressLongitude}, " +
                    "speed=${data.speed}, accuracy=${accuracy ?: "N/A"}, " +
                    "time=${data.insertDatetime}, device=${data.gpsDeviceId}\n"

        appendToFile(SEND_LOCATION_FILE, message)
    }

    fun logBulkSend(data: List<PendingLocationDto>) {
        val timestamp = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())
        val message = buildString {
            append("$timestamp: ")
            append("Bulk Send - ${data.size} items\n")

            // Items are numbered from 1, so two items give lines starting "1. id=" and "2. id=",
            // and a blank line closes the block. An empty list logs only the header saying 0
            // items.
            data.forEachIndexed { index, item ->
                append("${index + 1}. id=${item.id}, lat=${item.addressLatitude}, ")
                append("lon=${item.addressLongitude}, speed=${item.speed}, ")
                append("time=${item.insertDatetime}, device=${item.gpsDeviceId}\n")
            }
            append("\n")
        }

        appendToFile(BULK_SEND_FILE, message)
    }

    private fun appendToFile(fileName: String, content: String) {
        try {
            val file = File(context.filesDir, fileName)
            // Append mode creates the file on first use and keeps earlier entries. Any exception
            // is caught and logged, so a write failure never reaches the caller.
            FileOutputStream(file, true).use { fos ->
                fos.write(content.toByteArray())
            }
        } catch (e: Exception) {
            Log.e("FileLogger", "Error writing to file: ${e.message}")
        }
    }

    fun getFile(fileName: String): File {
        return File(context.filesDir, fileName)
    }
}
