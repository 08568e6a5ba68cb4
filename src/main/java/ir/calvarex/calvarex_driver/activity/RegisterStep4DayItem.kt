/*
 * Renders one day of a registration step as an expandable card and wires its slot actions to the
 * shared view model and navigation. Item looks up the day by index, treats it as enabled when it
 * is in the free-days state, and reads its slots from the per-day map. It then passes callbacks to
 * ExpandableDayCard. Each callback object is remembered with its own keys, so recompositions reuse
 * it until the view model, a state, the context, the controller or the day changes.
 */
package ir.calvarex.calvarex_driver.activity

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import ir.calvarex.calvarex_driver.activity.Model.FreeSlot
import ir.calvarex.calvarex_driver.activity.ViewModel.RegistrationViewModels

class RegisterStep4DayItem(
    private val items: List<String>,
    private val viewModel: RegistrationViewModels,
    private val freeDaysState: State<List<String>>,
    private val daySlotsState: State<Map<String, List<FreeSlot>>>,
    private val context: Context,
    private val navController: NavHostController,
) {
    @Composable
    fun Item(scope: LazyItemScope, index: Int) {
        val day = items[index]
        // The card expands only when this day appears in the free-days list.
        val isAvailable = freeDaysState.value.contains(day)
        // A day with no entry in the slot map shows an empty slot list instead of failing.
        val availableSlots = daySlotsState.value[day] ?: emptyList()
        val onToggle = remember(viewModel, freeDaysState, day, daySlotsState) {
            ToggleDayAction(viewModel, day, freeDaysState, daySlotsState)
        }
        val onRemoveSlot = remember(viewModel, day) { RemoveSlotAction(viewModel, day) }
        val onAddSlot = remember(viewModel, day) { AddSlotAction(viewModel, day) }
        val onStartTimeSelected = remember(daySlotsState, day, context, viewModel) {
            StartTimePickerAction(day, context, daySlotsState, viewModel)
        }
        val onEndTimeSelected = remember(daySlotsState, day, context, viewModel) {
            EndTimePickerAction(day, context, daySlotsState, viewModel)
        }
        val onLocationClick = remember(navController, day) { MapPickerNavigator(navController, day) }

        ExpandableDayCard(
            day = day,
            expanded = isAvailable,
            slots = availableSlots,
            onToggleExpand = onToggle,
            onAddSlot = onAddSlot,
            onRemoveSlot = onRemoveSlot,
            onStartTimeSelected = onStartTimeSelected,
            onEndTimeSelected = onEndTimeSelected,
            onLocationClick = onLocationClick,
        )
    }
}
