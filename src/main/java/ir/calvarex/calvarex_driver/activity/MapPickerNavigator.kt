/*
 * Opens the map picker route for one fixed day, using the slot index the caller passes in.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.navigation.NavHostController

internal class MapPickerNavigator(
    private val navController: NavHostController,
    private val day: String,
) : (Int) -> Unit {
    override fun invoke(slotIndex: Int) {
        navController.navigate(Screen.MapPicker.createRoute(day, slotIndex))
    }
}
