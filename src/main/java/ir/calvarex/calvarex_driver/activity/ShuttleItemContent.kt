/*
 * Renders one lazy-list row by taking the shuttle at index and showing it in ShuttleCard, whose
 * passengers callback navigates.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavController

import ir.calvarex.calvarex_driver.activity.Model.ShuttleService

internal class ShuttleItemContent
    (val items: List<ShuttleService>, private val navController: NavController) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val shuttle = items[index]

        // Keyed on navController, so recomposition reuses one navigator until the controller
        // changes.
        val onShowPassengers = remember(navController) {
            PassengersNavigator(navController)
        }

        ShuttleCard(shuttle, onShowPassengers)


    }

}
