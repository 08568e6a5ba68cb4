package ir.calvarex.calvarex_driver.activity

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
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
        // throw; gender reads redirect, sex reads accountState.
        Confirm_Otp_Registeration(
            phone = backStackEntry.arguments!!.getString("phone")!!,
            firstname = backStackEntry.arguments!!.getString("firstName")!!,
            Lastname = backStackEntry.arguments!!.getString("lastName")!!,
            NationalCode = backStackEntry.arguments!!.getString("nationalCode")!!,
            gender = backStackEntry.arguments!!.getBoolean("redirect"),
            sex = backStackEntry.arguments!!.getInt("accountState"),
            navController = navController
        )
    }
}
