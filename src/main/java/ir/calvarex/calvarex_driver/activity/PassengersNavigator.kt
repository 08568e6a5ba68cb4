/*
 * Navigates to the passengers route for a given id, so id 7 opens passengers/7.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.navigation.NavController

internal class PassengersNavigator(private val navController: NavController) : (Int) -> Unit {
    override fun invoke(id: Int) {
        navController.navigate("passengers/$id")
    }
}
