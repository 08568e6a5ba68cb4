package ir.calvarex.calvarex_driver.activity

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

internal class ConfirmOtpDestination(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        animatedVisibilityScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // The route must carry phone, firstName, lastName and nationalCode, or the null assertions
        // throw.
        Confirm_Otp_Registeration(
            userPhone = backStackEntry.arguments!!.getString("phone")!!,
            firstName = backStackEntry.arguments!!.getString("firstName")!!,
            lastName = backStackEntry.arguments!!.getString("lastName")!!,
            nationalCode = backStackEntry.arguments!!.getString("nationalCode")!!,
            redirect = backStackEntry.arguments!!.getBoolean("redirect"),
            accountState = backStackEntry.arguments!!.getInt("accountState"),
            navController = navController
        )
    }
}

/**
 * The confirm_otp_registeration route of NavHostContent; the back stack entry (the view model
 * store owner inside a NavHost destination) carries the route arguments.
 */
@Composable
internal fun AnimatedContentScope.ConfirmForOtpRegisterationContent(navController: NavHostController) =
    ConfirmOtpDestination(navController)(this, LocalViewModelStoreOwner.current as NavBackStackEntry)
