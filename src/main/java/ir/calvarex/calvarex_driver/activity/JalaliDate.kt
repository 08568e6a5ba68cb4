package ir.calvarex.calvarex_driver.activity

import android.icu.text.SimpleDateFormat
import android.icu.util.Calendar
import android.icu.util.TimeZone
import android.icu.util.ULocale
import java.util.Locale

private val persianCalendarLocale = ULocale("fa_IR@calendar=persian")

/**
 * A Jalali date as the profile shows it ("1403/05/12", Latin or Persian digits) to the ISO UTC form
 * the server takes ("2024-08-02T00:00:00Z"); null when the text is not a year/month/day date.
 */
fun jalaliToIsoUtc(jalali: String): String? {
    val parts = jalali.split("/", "-").mapNotNull { it.trim().toIntOrNull() }
    if (parts.size != 3) return null
    val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"), persianCalendarLocale)
    calendar.clear()
    calendar.set(parts[0], parts[1] - 1, parts[2])
    val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
    format.timeZone = TimeZone.getTimeZone("UTC")
    return format.format(calendar.time)
}

/** A day picked in the date picker (UTC millis) as a Jalali "yyyy/MM/dd". */
fun millisToJalali(millis: Long): String {
    val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"), persianCalendarLocale)
    calendar.timeInMillis = millis
    return String.format(
        Locale.US, "%04d/%02d/%02d",
        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)
    )
}
