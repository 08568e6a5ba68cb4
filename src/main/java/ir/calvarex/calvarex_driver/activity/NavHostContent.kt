/*
 * Builds the app's single navigation graph in Compose, mapping each route to the screen composable
 * that draws it. Every destination is handed the same NavController, so screens move between each
 * other by calling it rather than by holding references to one another. Two shared objects are
 * injected once and passed down: the LocationViewModel goes to the home and current-location
 * screens, and the MainActivity goes to the screens that take it. Destinations pick one of two
 * animation styles: a 600 ms horizontal slide or a 500 ms fade. A few declare typed arguments that
 * are parsed from the route when navigating.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import ir.calvarex.calvarex_driver.activity.ViewModel.LocationViewModel
import ir.calvarex.calvarex_driver.activity.theme.AppTheme

/**
 * Holds the two dependencies that the graph passes into screens, and is invoked like a function
 * from the activity's Compose content.
 */
class NavHostContent(
    private val locationViewModel: LocationViewModel,
    private val activity: MainActivity,
) {
    @Composable
    operator fun invoke() {
        // The controller is remembered across recompositions; without remember, each recomposition
        // would create a fresh controller and reset the back stack to Splash.
        val navController = rememberNavController()
        // The route table below is built when NavHost composes, and startDestination makes Splash
        // the root entry of the back stack.
        NavHost(
            navController = navController,
            modifier = Modifier
                .fillMaxSize()
                .background(AppTheme.colors.grayBGLite),
            startDestination = Screen.Splash.route,
        ) {
            // Slide pattern used by several destinations: the lambdas receive the full width as
            // it, so a forward navigation enters from the right (offset +width) while the screen
            // it replaces leaves to the left (offset -width). Going back mirrors this, with the
            // revealed screen entering from the left and the popped one leaving to the right. For
            // a 1080 px wide screen, the new screen starts at x = 1080 and reaches 0 over 600 ms.
            // The destination object is rebuilt each time this content runs and is invoked with
            // the AnimatedContentScope (this) and the NavBackStackEntry (it).
            composable(
                Screen.Splash.route,
                enterTransition = {
                    slideInHorizontally(
                        initialOffsetX = { it },
                        animationSpec = tween(600),
                    )
                },
                exitTransition = {
                    slideOutHorizontally(
                        targetOffsetX = { -it },
                        animationSpec = tween(600),
                    )
                },
                popEnterTransition = {
                    slideInHorizontally(
                        initialOffsetX = { -it },
                        animationSpec = tween(600),
                    )
                },
                popExitTransition = {
                    slideOutHorizontally(
                        targetOffsetX = { it },
                        animationSpec = tween(600),
                    )
                },
            ) { SplashDestination(navController)(this, it) }
            // Fade pattern: the incoming screen fades in with FastOutSlowIn easing, and the
            // outgoing one fades out with FastOutLinearIn easing, over 500 ms each. With no pop
            // transitions given, the Navigation library reuses these same fades when going back.
            // HomeScreen and MapSendCurrentLocation receive the same LocationViewModel instance,
            // so state kept in it is seen by both.
            composable(
                Screen.HomeScreen.route,
                enterTransition = {
                    fadeIn(tween(500, easing = FastOutSlowInEasing))
                },
                exitTransition = {
                    fadeOut(tween(500, easing = FastOutLinearInEasing))
                },
            ) { HomeScreenContent(navController, locationViewModel) }
            // Uses the same fade pair as the home screen, so switching between the two cross-fades
            // in both directions.
            composable(
                Screen.ServicesScreen.route,
                enterTransition = {
                    fadeIn(tween(500, easing = FastOutSlowInEasing))
                },
                exitTransition = {
                    fadeOut(tween(500, easing = FastOutLinearInEasing))
                },
            ) { ServicesScreenContent(navController) }
            // Written as a literal pattern instead of a Screen route; callers must build
            // "passengers/<id>" themselves. No transitions are given here, so NavHost's default
            // enter and exit animations apply.
            composable(
                "passengers/{serviceId}",
                arguments = listOf(
                    navArgument("serviceId") {
                        // The segment is kept as a string, so the id is passed through without
                        // numeric parsing.
                        type = NavType.StringType
                    }
                )
            ) { PassengersContent(navController) }

            // Slides like Splash. Leaving Splash for this screen gives a matched pair: Splash
            // exits left while this enters from the right.
            composable(
                Screen.ChooseLoginType.route,
                enterTransition = {
                    slideInHorizontally(
                        initialOffsetX = { it },
                        animationSpec = tween(600),
                    )
                },
                exitTransition = {
                    slideOutHorizontally(
                        targetOffsetX = { -it },
                        animationSpec = tween(600),
                    )
                },
                popEnterTransition = {
                    slideInHorizontally(
                        initialOffsetX = { -it },
                        animationSpec = tween(600),
                    )
                },
                popExitTransition = {
                    slideOutHorizontally(
                        targetOffsetX = { it },
                        animationSpec = tween(600),
                    )
                },
            ) { ChooseLoginTypes(navController) }
            // Of the three arguments set below, the default value makes phone optional, and
            // nullable lets a null be passed explicitly. This is the only destination here that
            // gives LoginOtpContent the activity, alongside the controller.
            composable(
                Screen.LoginOTP.route,
                arguments = listOf(
                    navArgument("phone") {
                        type = NavType.StringType
                        defaultValue = ""
                        nullable = true
                    },
                ),
                enterTransition = {
                    fadeIn(tween(500, easing = FastOutSlowInEasing))
                },
                exitTransition = {
                    fadeOut(tween(500, easing = FastOutLinearInEasing))
                },
            ) { LoginOtpContent(navController, activity) }
            // Unlike LoginOTP, phone here has no default and is not nullable, so a navigation to
            // this route must supply it.
            composable(
                Screen.ConfirmForOtpLogin.route,
                arguments = listOf(
                    navArgument("phone") {
                        type = NavType.StringType
                    },
                ),
                enterTransition = {
                    fadeIn(tween(500, easing = FastOutSlowInEasing))
                },
                exitTransition = {
                    fadeOut(tween(500, easing = FastOutLinearInEasing))
                },
            ) { ConfirmForOtpLoginContent(navController) }
            // Fades like the other login-side screens. The destination object is invoked with the
            // animation scope and back stack entry, like Splash.
            composable(
                Screen.SignUpRules.route,
                enterTransition = {
                    fadeIn(tween(500, easing = FastOutSlowInEasing))
                },
                exitTransition = {
                    fadeOut(tween(500, easing = FastOutLinearInEasing))
                },
            ) { RulesScreenDestination(navController)(this, it) }
            // Same fade and same (scope, entry) invocation as SignUpRules, but for the
            // profile-completion rules screen.
            composable(
                Screen.RulesCompleteProfile.route,
                enterTransition = {
                    fadeIn(tween(500, easing = FastOutSlowInEasing))
                },
                exitTransition = {
                    fadeOut(tween(500, easing = FastOutLinearInEasing))
                },
            ) { RulesCompleteProfileDestination(navController)(this, it) }
            // First registration step; it starts the chain of sliding screens, so moving forward
            // through the steps keeps pushing content to the left.
            composable(
                Screen.RegisterStep1.route,
                enterTransition = {
                    slideInHorizontally(
                        initialOffsetX = { it },
                        animationSpec = tween(600),
                    )
                },
                exitTransition = {
                    slideOutHorizontally(
                        targetOffsetX = { -it },
                        animationSpec = tween(600),
                    )
                },
                popEnterTransition = {
                    slideInHorizontally(
                        initialOffsetX = { -it },
                        animationSpec = tween(600),
                    )
                },
                popExitTransition = {
                    slideOutHorizontally(
                        targetOffsetX = { it },
                        animationSpec = tween(600),
                    )
                },
            ) { RegisterStep1Content(navController) }
            // All six arguments lack defaults, so each one must appear in the route used to
            // navigate here. Strings are passed through as-is, while redirect and accountState are
            // parsed into typed values. For example, a segment of "true" becomes a Boolean and "3"
            // becomes the Int 3 in the entry's arguments.
            composable(
                Screen.ConfirmForOtpRegisteration.route,
                arguments = listOf(
                    navArgument("phone") {
                        type = NavType.StringType
                    },
                    navArgument("firstName") {
                        type = NavType.StringType
                    },
                    navArgument("lastName") {
                        type = NavType.StringType
                    },
                    navArgument("nationalCode") {
                        type = NavType.StringType
                    },
                    navArgument("redirect") {
                        // BoolType accepts "true" or "false" text; anything else cannot be parsed
                        // into this argument.
                        type = NavType.BoolType
                    },
                    navArgument("accountState") {
                        // IntType needs decimal integer text; a value such as "abc" does not parse
                        // as an Int.
                        type = NavType.IntType
                    },
                ),
                enterTransition = {
                    // forward animation
                    slideInHorizontally(
                        initialOffsetX = { it },   // start off-screen to the right
                        animationSpec = tween(600),
                    )
                },
                exitTransition = {
                    // when you navigate away
                    slideOutHorizontally(
                        targetOffsetX = { -it },   // slide out to the left
                        animationSpec = tween(600),
                    )
                },
                popEnterTransition = {
                    // when you pop back into this screen
                    slideInHorizontally(
                        initialOffsetX = { -it },  // come in from the left
                        animationSpec = tween(600),
                    )
                },
                popExitTransition = {
                    // when you pop back out
                    slideOutHorizontally(
                        targetOffsetX = { it },    // slide back out to the right
                        animationSpec = tween(600),
                    )
                },
            ) { ConfirmForOtpRegisterationContent(navController) }
            // Document step of registration; it receives the activity as well as the controller
            // and slides like the other steps.
            composable(
                Screen.RegisterStep2_Docs.route,
                enterTransition = {
                    // forward animation
                    slideInHorizontally(
                        initialOffsetX = { it },   // start off-screen to the right
                        animationSpec = tween(600),
                    )
                },
                exitTransition = {
                    // when you navigate away
                    slideOutHorizontally(
                        targetOffsetX = { -it },   // slide out to the left
                        animationSpec = tween(600),
                    )
                },
                popEnterTransition = {
                    // when you pop back into this screen
                    slideInHorizontally(
                        initialOffsetX = { -it },  // come in from the left
                        animationSpec = tween(600),
                    )
                },
                popExitTransition = {
                    // when you pop back out
                    slideOutHorizontally(
                        targetOffsetX = { it },    // slide back out to the right
                        animationSpec = tween(600),
                    )
                },
            ) { RegisterStep2DocsContent(activity, navController) }
            // Car step; it has the same slide set and the same pair of parameters as the document
            // step.
            composable(
                Screen.RegisterStep3_Car.route,
                enterTransition = {
                    // forward animation
                    slideInHorizontally(
                        initialOffsetX = { it },   // start off-screen to the right
                        animationSpec = tween(600),
                    )
                },
                exitTransition = {
                    // when you navigate away
                    slideOutHorizontally(
                        targetOffsetX = { -it },   // slide out to the left
                        animationSpec = tween(600),
                    )
                },
                popEnterTransition = {
                    // when you pop back into this screen
                    slideInHorizontally(
                        initialOffsetX = { -it },  // come in from the left
                        animationSpec = tween(600),
                    )
                },
                popExitTransition = {
                    // when you pop back out
                    slideOutHorizontally(
                        targetOffsetX = { it },    // slide back out to the right
                        animationSpec = tween(600),
                    )
                },
            ) { RegisterStep3CarContent(activity, navController) }
            // Free date and time step; its transitions are identical to the steps before it, so a
            // back press from here slides it out to the right.
            composable(
                Screen.RegisterStep4_FreeDateTime.route,
                enterTransition = {
                    // forward animation
                    slideInHorizontally(
                        initialOffsetX = { it },   // start off-screen to the right
                        animationSpec = tween(600),
                    )
                },
                exitTransition = {
                    // when you navigate away
                    slideOutHorizontally(
                        targetOffsetX = { -it },   // slide out to the left
                        animationSpec = tween(600),
                    )
                },
                popEnterTransition = {
                    // when you pop back into this screen
                    slideInHorizontally(
                        initialOffsetX = { -it },  // come in from the left
                        animationSpec = tween(600),
                    )
                },
                popExitTransition = {
                    // when you pop back out
                    slideOutHorizontally(
                        targetOffsetX = { it },    // slide back out to the right
                        animationSpec = tween(600),
                    )
                },
            ) {
                // The activity comes first here, matching the order used by the step 2 and 3
                // screens.
                RegisterStep4FreeDateTimeContent(activity, navController)
            }

            // Final numbered registration step; it only takes the controller and slides like the
            // earlier steps.
            composable(
                Screen.RegisterScreenStep5_DriverAssistant.route,
                enterTransition = {
                    slideInHorizontally(
                        initialOffsetX = { it },
                        animationSpec = tween(600),
                    )
                },
                exitTransition = {
                    slideOutHorizontally(
                        targetOffsetX = { -it },
                        animationSpec = tween(600),
                    )
                },
                popEnterTransition = {
                    slideInHorizontally(
                        initialOffsetX = { -it },
                        animationSpec = tween(600),
                    )
                },
                popExitTransition = {
                    slideOutHorizontally(
                        targetOffsetX = { it },
                        animationSpec = tween(600),
                    )
                },
            ) { RegisterScreenStep5Content(navController) }
            // No transitions are set, so the map picker uses NavHost's default animations. Both
            // arguments are required and identify which slot the picked location belongs to.
            composable(
                Screen.MapPicker.route,
                arguments = listOf(
                    navArgument("day") {
                        type = NavType.StringType
                    },
                    navArgument("index") {
                        // index must be integer text in the route; for example, a segment of "0"
                        // arrives as the Int 0.
                        type = NavType.IntType
                    }
                )
            ) { MapPickerContent(navController) }

            // Uses the same four slide transitions as the registration steps, so reaching it feels
            // like one more step forward.
            composable(
                Screen.SuccessScreen.route,
                enterTransition = {
                    // forward animation
                    slideInHorizontally(
                        initialOffsetX = { it },   // start off-screen to the right
                        animationSpec = tween(600),
                    )
                },
                exitTransition = {
                    // when you navigate away
                    slideOutHorizontally(
                        targetOffsetX = { -it },   // slide out to the left
                        animationSpec = tween(600),
                    )
                },
                popEnterTransition = {
                    // when you pop back into this screen
                    slideInHorizontally(
                        initialOffsetX = { -it },  // come in from the left
                        animationSpec = tween(600),
                    )
                },
                popExitTransition = {
                    // when you pop back out
                    slideOutHorizontally(
                        targetOffsetX = { it },    // slide back out to the right
                        animationSpec = tween(600),
                    )
                },
            ) {
                // Only the controller is passed in; any next move is made through it.
                SuccessScreen(navController)
            }

            // Shares the LocationViewModel with HomeScreen, so location state updated on one
            // screen is available to the other without passing it through the route.
            composable(
                Screen.MapSendCurrentLocation.route,
                enterTransition = {
                    fadeIn(tween(500, easing = FastOutSlowInEasing))
                },
                exitTransition = {
                    fadeOut(tween(500, easing = FastOutLinearInEasing))
                },
            ) { MapSendCurrentLocationContent(navController, locationViewModel) }

            // The profile screen can be opened with or without hideBack. When the argument is left
            // out, the default below applies.
            composable(
                Screen.MyProfileScreen.route,
                arguments = listOf(
                    navArgument("hideBack") {
                        // BoolType means a supplied value must be "true" or "false" text in the
                        // route.
                        type = NavType.BoolType
                        // When a caller navigates without hideBack, the entry carries false.
                        defaultValue = false
                    }
                ),
                enterTransition = {
                    fadeIn(tween(500, easing = FastOutSlowInEasing))
                },
                exitTransition = {
                    fadeOut(tween(500, easing = FastOutLinearInEasing))
                },
            ) { MyProfileContent(activity, navController) }

            // Fades like the profile screen and takes only the controller; it is the last route
            // registered in the graph.
            composable(
                Screen.EditMapUserScreen.route,
                enterTransition = {
                    fadeIn(tween(500, easing = FastOutSlowInEasing))
                },
                exitTransition = {
                    fadeOut(tween(500, easing = FastOutLinearInEasing))
                },
            ) { EditMapUserContent(navController) }
        }
    }
}
