/*
 * Opens a 24-hour time picker seeded with a slot's current start time, and routes the chosen time
 * to a StartTimeSetListener bound to that day and slot index.
 */
package ir.calvarex.calvarex_driver.activity

import android.app.TimePickerDialog
import android.content.Context
import androidx.compose.runtime.State
import ir.calvarex.calvarex_driver.activity.Model.FreeSlot
import ir.calvarex.calvarex_driver.activity.ViewModel.RegistrationViewModels

internal class StartTimePickerAction(
    private val day: String,
    private val context: Context,
    private val daySlotsState: State<Map<String, List<FreeSlot>>>,
    private val viewModel: RegistrationViewModels
) : (Int, String) -> Unit {
    override fun invoke(index: Int, rawTime: String) {
        val slots = daySlotsState.value[day]
        // A missing day or index seeds 00:00; an empty start time splits into one blank part,
        // which is dropped, so the picker also opens at 0:00.
        val startTimeString = slots?.getOrNull(index)?.startTime ?: "00:00"
        // Non-numeric parts are dropped; missing hour or minute fall back to 0
        val parts = startTimeString.split(":").mapNotNull { it.toIntOrNull() }
        val listener = StartTimeSetListener(viewModel, day, index)
        val hour = parts.getOrElse(0) { 0 }
        val minute = parts.getOrElse(1) { 0 }
        TimePickerDialog(context, listener, hour, minute, true).show()
    }
}
