/*
 * Navigates to the home screen and trims the back stack behind it.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.navigation.NavHostController

class HomeNavigation(private val navController: NavHostController) {
    suspend operator fun invoke() {
        navController.navigate(Screen.HomeScreen.route){
            popUpTo(Screen.ChooseLoginType.route){
                // Inclusive also removes ChooseLoginType itself, so Back cannot return there.
                inclusive = true
            }
        }
    }
}
