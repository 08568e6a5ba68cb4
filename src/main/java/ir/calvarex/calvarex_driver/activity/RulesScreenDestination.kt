/*
 * Renders RulesScreen for its destination with the nav controller held by this object and a back
 * callback that pops the back stack. It uses the same invoke shape as the other destination
 * classes.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

internal class RulesScreenDestination(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        animatedVisibilityScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        RulesScreen(
            navController = navController,
            onBackClicked = {
                navController.popBackStack()
            }
        )
    }
}
