/*
 * Lets the free-time day list be passed around as a LazyListScope function. DaySelectorContent
 * holds the view model, both states, the context and the nav controller, and on invoke hands them
 * with the scope to day_selector. day_selector then adds one lazy row per week day, each drawn by
 * a shared RegisterStep4DayItem.
 */
package ir.calvarex.calvarex_driver.activity

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import ir.calvarex.calvarex_driver.activity.Model.FreeSlot
import ir.calvarex.calvarex_driver.activity.ViewModel.RegistrationViewModels

internal class DaySelectorContent(
    private val viewModel: RegistrationViewModels,
    private val freeDaysState: State<List<String>>,
    private val daySlotsState: State<Map<String, List<FreeSlot>>>,
    private val context: Context,
    private val controller: NavHostController
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        day_selector(
            viewModel = viewModel,
            freeDaysState = freeDaysState,
            daySlotsState = daySlotsState,
            context = context,
            controller = controller,
            scope = scope
        )
    }
}

/**
 * The day list of the free-time step as lazy items: one RegisterStep4DayItem row per week day, in
 * the order the free-time screen shows them.
 */
internal fun day_selector(
    viewModel: RegistrationViewModels,
    freeDaysState: State<List<String>>,
    daySlotsState: State<Map<String, List<FreeSlot>>>,
    context: Context,
    controller: NavHostController,
    scope: LazyListScope
) {
    // The list order fixes each row's index, and its seven entries give seven rows.
    val weekDays = listOf(
        "شنبه", "یکشنبه", "دوشنبه", "سه‌شنبه",
        "چهارشنبه", "پنج‌شنبه", "جمعه"
    )
    // One item object serves every row, and the rows are told apart only by the index passed to
    // Item.
    val dayItem = RegisterStep4DayItem(weekDays, viewModel, freeDaysState, daySlotsState, context, controller)
    scope.items(weekDays.size) { index -> dayItem.Item(this, index) }
}
