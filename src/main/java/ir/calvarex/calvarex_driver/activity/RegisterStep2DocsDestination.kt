/*
 * Shows the document-upload registration step and decides where it leads. The registration and
 * driver-documents view models come from Hilt and go to the screen. On next, three booleans from
 * the activity's prefManager, each false when unset, are checked in order; the first true one
 * picks the route, and the success screen follows when none is. Back pops the back stack.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ir.calvarex.calvarex_driver.activity.ViewModel.DriverDocumentsViewModel
import ir.calvarex.calvarex_driver.activity.ViewModel.RegistrationViewModels

internal class RegisterStep2DocsDestination(
    private val activity: MainActivity,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        animatedVisibilityScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // hiltViewModel scopes each of these to the current LocalViewModelStoreOwner, so both live
        // as long as that owner does.
        val registration: RegistrationViewModels = hiltViewModel()
        val document: DriverDocumentsViewModel = hiltViewModel()

        RegisterationScreenStep2_Docs(
            viewModel = registration,
            viewModelUpload = document,
            onNext = {
                // Go to the first registration step that is still required, otherwise finish
                if(activity.prefManager.getBool("isCarInfoRequired", false)){
                    // Checked first, so car info outranks the later flags: with isCarInfoRequired
                    // and isDriverFreeTimeRequired both true, step 3 is shown, not step 4.
                    navController.navigate(Screen.RegisterStep3_Car.route)
                }else if(activity.prefManager.getBool("isDriverFreeTimeRequired", false)){
                    navController.navigate(Screen.RegisterStep4_FreeDateTime.route)
                }else if(activity.prefManager.getBool("isAuxiliaryDriversRequired", false)){
                    navController.navigate(Screen.RegisterScreenStep5_DriverAssistant.route)
                }else{
                    navController.navigate(Screen.SuccessScreen.route)
                }
            },
            onBack = {
                navController.popBackStack()
            }
        )
    }
}

/**
 * The register_step2_upload_docs route of NavHostContent, run with this destination's back stack
 * entry (its view model store owner).
 */
@Composable
internal fun AnimatedContentScope.RegisterStep2DocsContent(activity: MainActivity, navController: NavHostController) =
    RegisterStep2DocsDestination(activity, navController)(this, LocalViewModelStoreOwner.current as NavBackStackEntry)
