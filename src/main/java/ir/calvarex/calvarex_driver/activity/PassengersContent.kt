package ir.calvarex.calvarex_driver.activity

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavController

/**
 * The "passengers/{serviceId}" destination. Its entry is the current one when it first composes;
 * it is remembered so serviceId stays readable while the screen animates out.
 */
@Composable
fun PassengersContent(navController: NavController) {
    val backStackEntry = remember(navController) { navController.currentBackStackEntry } ?: return
    PassengerScreen(navController, backStackEntry)
}
