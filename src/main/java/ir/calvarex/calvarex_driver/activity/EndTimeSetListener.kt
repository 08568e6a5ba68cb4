/*
 * Turns the picker's hour and minute into an HH:mm string and stores it as the end time of one
 * slot.
 */
package ir.calvarex.calvarex_driver.activity

import android.app.TimePickerDialog
import android.widget.TimePicker
import ir.calvarex.calvarex_driver.activity.ViewModel.RegistrationViewModels
import java.util.Locale

internal class EndTimeSetListener(
    private val viewModel: RegistrationViewModels,
    private val day: String,
    private val index: Int
) : TimePickerDialog.OnTimeSetListener {
    override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
        // Locale.US keeps ASCII digits in any device locale; 7 and 5 give 07:05.
        val timeString = String.format(Locale.US, "%02d:%02d", hourOfDay, minute)
        viewModel.updateDayEndTime(day, index, timeString)
    }
}
