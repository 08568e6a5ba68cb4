package ir.calvarex.calvarex_driver.activity

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ir.calvarex.calvarex_driver.activity.ViewModel.RegistrationViewModels

internal class RegisterStep1Destination(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        animatedVisibilityScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Hilt scopes this model to this destination's back stack entry, so it lives while the
        // entry stays.
        val model: RegistrationViewModels = hiltViewModel()

        // Entered details travel as route arguments, so the confirm screen must read them under
        // the names createRoute writes.
        RegisterScreenStep1(
            viewModel = model,
            onNext = { phone, firstname, lastname, nationalCode, redirect, accountState ->
                navController.navigate(
                    Screen.ConfirmForOtpRegisteration.createRoute(
                        phone = phone,
                        firstName = firstname,
                        lastName = lastname,
                        nationalCode = nationalCode,
                        redirect = redirect,
                        accountState = accountState
                    )
                )
            },
            onBack = {
                navController.popBackStack()
            }
        )
    }
}

/**
 * The register_step1 route of NavHostContent. Inside a NavHost destination the view model store
 * owner is that destination's back stack entry, so it is handed on as the entry.
 */
@Composable
internal fun AnimatedContentScope.RegisterStep1Content(navController: NavHostController) =
    RegisterStep1Destination(navController)(this, LocalViewModelStoreOwner.current as NavBackStackEntry)
