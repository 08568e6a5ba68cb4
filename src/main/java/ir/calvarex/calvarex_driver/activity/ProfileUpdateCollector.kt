/*
 * Collects a flag saying whether a profile update changed the mobile number and navigates
 * accordingly: unchanged keeps the session and goes home, while changed clears tokens and forces a
 * fresh login.
 */
package ir.calvarex.calvarex_driver.activity

import android.content.Context

import androidx.navigation.NavHostController

import ir.calvarex.calvarex_driver.activity.Utils.CustomToast
import ir.calvarex.calvarex_driver.activity.Utils.PreferenceManager

import kotlinx.coroutines.flow.FlowCollector

class ProfileUpdateCollector(
    private val prefManager: PreferenceManager,
    private val context: Context,
    private val navController: NavHostController
) : FlowCollector<Boolean> {
    override suspend fun emit(isMobileNumberChanged: Boolean) {
        if (!isMobileNumberChanged) {
            CustomToast.showInfo(context, "پروفایل با موفقیت بروزرسانی شد")
            navController.navigate(Screen.HomeScreen.route) {
                // Inclusive pop also drops the profile screen, so Back from home skips it.
                popUpTo(Screen.MyProfileScreen.route) { inclusive = true }
            }
        }
        else{
            prefManager.clearTokens() // پاک کردن توکن‌ها
            CustomToast.showInfo(context, "شماره موبایل تغییر کرد. لطفاً مجدداً وارد شوید")
            navController.navigate(Screen.ChooseLoginType.route) {
                // Popping inclusively to the start destination empties the back stack before the
                // login choice is shown.
                popUpTo(navController.graph.startDestinationId) { inclusive = true }
            }
        }
    }
}
