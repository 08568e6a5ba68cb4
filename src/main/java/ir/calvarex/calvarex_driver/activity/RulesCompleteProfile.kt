/*
 * Builds the rules screen for the profile-completion path. It collects the rules HTML, the loading
 * flag and the error from an injected RulesViewModel as Compose State, and passes them to
 * RulesScreenContent inside a right-to-left Scaffold, together with a locally remembered checkbox
 * state. Because the view model's fetchRules is passed as onRetry, the error view on this path
 * offers a retry button.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import ir.calvarex.calvarex_driver.activity.ViewModel.RulesViewModel
import ir.calvarex.calvarex_driver.activity.theme.AppTheme

/**
 * The rules shown to a driver whose profile must be completed; accepting them opens the profile
 * with its back button hidden.
 */
@Composable
fun RulesCompleteProfile(navController: NavHostController) {
    val model: RulesViewModel = hiltViewModel()
    val htmlState = model.htmlState.collectAsState()
    val loading = model.loading.collectAsState()
    val error = model.error.collectAsState()
    // The checkbox starts unticked each time this composable enters composition; remember keeps
    // the value across recompositions only.
    val checkboxState = remember { mutableStateOf(false) }

    CustomStatusBar(AppTheme.colors.grayBGLite, true)

    // Forcing Rtl makes rows, Start alignment and the top bar run right-to-left whatever the
    // device locale is.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
        Scaffold(
            topBar = { RulesAndRegulationsTopBar.Content() },
            content = { _ ->
                RulesScreenContent(
                    controller = navController,
                    loading = loading,
                    error = error,
                    htmlState = htmlState,
                    checkboxState = checkboxState,
                    onRetry = model::fetchRules,
                    nextRoute = Screen.MyProfileScreen.createRoute(hideBack = true),
                )
            }
        )
    }
}
