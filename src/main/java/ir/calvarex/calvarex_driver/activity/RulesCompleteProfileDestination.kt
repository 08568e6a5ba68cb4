/*
 * Renders RulesCompleteProfile for its destination and passes it only the nav controller held by
 * this object; no back callback is given here, unlike the rules screen.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

internal class RulesCompleteProfileDestination(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        animatedVisibilityScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        RulesCompleteProfile(
            navController = navController
        )
    }
}
