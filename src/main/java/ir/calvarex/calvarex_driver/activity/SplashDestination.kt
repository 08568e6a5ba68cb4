/*
 * Renders SplashScreen for its destination and passes it only the nav controller held by this
 * object. It shares the invoke signature of the other destination classes.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

internal class SplashDestination(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        animatedVisibilityScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        SplashScreen(
            navController = navController
        )
    }
}
