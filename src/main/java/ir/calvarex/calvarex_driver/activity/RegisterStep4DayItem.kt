package ir.calvarex.calvarex_driver.activity

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import ir.calvarex.calvarex_driver.activity.ViewModel.RegistrationViewModels

class RegisterStep4DayItem(
    private val items: List<String>,
    private val viewModel: RegistrationViewModels,
    private val freeDaysDelegate: State<Set<String>>,
    private val daySlotsDelegate: State<Map<String, List<DaySlot>>>,
    private val context: Context,
    private val navController: NavHostController,
) {
    @Composable
    fun Item(scope: LazyItemScope, index: Int) {
        // Throws if index falls outside items, so the list must pass valid indices.
        val day = items[index]
        // Reading State.value here makes this item recompose when the free-day set changes.
        val isAvailable = freeDaysDelegate.value.contains(day)
        // A day with no entry gets an empty slot list rather than null.
        val availableSlots = daySlotsDelegate.value[day] ?: emptyList()
        // Kept across recompositions until viewModel, either State holder or day changes, so the
        // card gets a stable callback.
        val onToggle = remember(viewModel, freeDaysDelegate, day, daySlotsDelegate) {
            DayToggleAction(viewModel, day, freeDaysDelegate, daySlotsDelegate)
        }
        val onClearAll = remember(viewModel, day) { DayClearAction(viewModel, day) }
        val onAddSlot = remember(viewModel, day) { DaySlotSelectAction(viewModel, day) }
        val onSlotTimeConfirmed = remember(daySlotsDelegate, day, context, viewModel) {
            DaySlotTimeAction(day, context, daySlotsDelegate, viewModel)
        }
        val onSlotRemoved = remember(daySlotsDelegate, day, context, viewModel) {
            DaySlotRemoveAction(day, context, daySlotsDelegate, viewModel)
        }
        val onOpenMapPicker = remember(navController, day) { MapPickerNavigator(navController, day) }

        ExpandableDayCard(
            day = day,
            isAvailable = isAvailable,
            availableSlots = availableSlots,
            onToggle = onToggle,
            onClearAll = onClearAll,
            onAddSlot = onAddSlot,
            onSlotTimeConfirmed = onSlotTimeConfirmed,
            onSlotRemoved = onSlotRemoved,
            onOpenMapPicker = onOpenMapPicker,
        )
    }
}
