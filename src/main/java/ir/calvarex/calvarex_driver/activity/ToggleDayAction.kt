/*
 * Flips one day into or out of the selected free days, and gives a newly selected day a first slot
 * when it has none.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.runtime.State
import ir.calvarex.calvarex_driver.activity.Model.FreeSlot
import ir.calvarex.calvarex_driver.activity.ViewModel.RegistrationViewModels

internal class ToggleDayAction(
    private val viewModel: RegistrationViewModels,
    private val day: String,
    private val freeDaysState: State<List<String>>,
    private val daySlotsState: State<Map<String, List<FreeSlot>>>
) : () -> Unit {
    override fun invoke() {
        val isSelected = freeDaysState.value.contains(element = day)
        viewModel.freeDays.value =
            if (isSelected) {
                // Deselecting leaves the day's slots in the map, so selecting it again finds the
                // key and adds no slot.
                freeDaysState.value - day
            } else {
                if (!daySlotsState.value.containsKey(day)) {
                    // Runs before the new list is assigned, so the slot already exists when the
                    // day first shows as selected.
                    viewModel.addSlot(day)
                }
                freeDaysState.value + day
            }
    }
}
