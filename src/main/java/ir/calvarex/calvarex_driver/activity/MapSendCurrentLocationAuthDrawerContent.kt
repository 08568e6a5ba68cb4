/*
 * Shows the navigation drawer's content inside an animated-visibility scope, showing it as loading
 * while sign-out runs and wiring its close and sign-out actions to the shared drawer and
 * login-navigation flags. The sign-out lambda is remembered per view model, so it reads and writes
 * those flags only when invoked.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import ir.calvarex.calvarex_driver.activity.ViewModel.SignOutVM

internal class MapSendCurrentLocationAuthDrawerContent(
    private val authViewModel: SignOutVM,
    private val navController: NavHostController,
    private val isSigningOut: State<Boolean>,
    private val isDrawerOpen: MutableState<Boolean>,
    private val shouldNavigateToLogin: MutableState<Boolean>,
) {
    @Composable
    fun AnimatedVisibilityScope.Content() {
        val signingOut = isSigningOut.value
        DrawerContent(
            onClose = { isDrawerOpen.value = false },
            onSignOut = remember(authViewModel) {
                {
                    // The callback given to signOut closes the drawer and raises
                    // shouldNavigateToLogin instead of navigating here with navController.
                    authViewModel.signOut {
                        isDrawerOpen.value = false
                        shouldNavigateToLogin.value = true
                    }
                }
            },
            navController = navController,
            isLoading = signingOut,
        )
    }
}
