/*
 * Renders the passenger list for one service. It reads the service id from the navigation
 * arguments, asks PassengerViewModel to load passengers once, and redraws whenever the view
 * model's uiState or filter flows emit. Two tappable tabs switch the filter between ACTIVE and ALL
 * by calling setFilter with the same service id, and the selected tab is drawn bold and black with
 * an underline. Below a divider, the current UI state decides what fills the rest of the screen:
 * loading, error, empty or success, and only the success branch shows the list, laid out right to
 * left. toPassenger maps a PassengerAll into the Passenger shape that list rows draw.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Divider
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Error
import androidx.compose.material.icons.filled.PersonOff
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import ir.calvarex.calvarex_driver.R
import ir.calvarex.calvarex_driver.activity.Model.Passenger
import ir.calvarex.calvarex_driver.activity.Model.PassengerAll
import ir.calvarex.calvarex_driver.activity.Repository.UiStates
import ir.calvarex.calvarex_driver.activity.ViewModel.PassengerFilter
import ir.calvarex.calvarex_driver.activity.ViewModel.PassengerViewModel
import ir.calvarex.calvarex_driver.activity.theme.AppTheme

/**
 * Returns without drawing anything when the back stack entry has no serviceId argument; a value
 * that is present but not numeric makes toInt throw a NumberFormatException instead. By default
 * the view model comes from hiltViewModel, so it belongs to the current ViewModelStoreOwner and
 * survives recomposition; callers can pass another instance.
 */
@Composable
fun PassengerScreen(
        navController: NavController, // NavController for navigation
        backStackEntry: NavBackStackEntry, // Navigation back stack entry containing arguments
        viewModel: PassengerViewModel = hiltViewModel() // ViewModel for passenger data
) {
        // Extract service ID from navigation arguments
        val serviceId = backStackEntry.arguments?.getString("serviceId")?.toInt() ?: return

        // Collect UI state from ViewModel
        val uiState by viewModel.uiState.collectAsState()
        // Collect current filter (ACTIVE or ALL)
        val filter by viewModel.filter.collectAsState()

        // Get the current context for the passenger items
        val context = LocalContext.current


        // Keyed on Unit, this runs once when the screen enters composition and not on later
        // recompositions, so passengers are fetched a single time per visit while tab changes go
        // through setFilter. Because the key ignores serviceId, a different id arriving in the
        // same composition would not trigger this load again.
        LaunchedEffect(Unit) { viewModel.loadPassengers(serviceId) }

        // Main layout: Column that takes up the full screen
        Column(
                modifier =
                        Modifier.fillMaxSize()
                                .background(AppTheme.colors.grayBGLite)
        ) {
                // Tab row for filter selection at the top of the screen
                Row(
                        modifier =
                                Modifier.fillMaxWidth().padding(16.dp),
                        horizontalArrangement = Arrangement.SpaceEvenly,
                        verticalAlignment = Alignment.Top
                ) {
                        // "Active Passengers" tab
                        Column(
                                modifier =
                                        Modifier.clickable {
                                                        // clickable is applied before padding, so the 8dp
                                                        // padding is part of the touch target; the service
                                                        // id travels with the filter so the view model
                                                        // receives both on every tab tap.
                                                        viewModel.setFilter(
                                                                PassengerFilter.ACTIVE,
                                                                serviceId
                                                        )
                                                }
                                                .padding(8.dp),
                                horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                                // Colour and weight are both derived from filter: while ACTIVE is
                                // selected this label is black and bold, otherwise gray and
                                // normal, and the ALL tab mirrors this, so for ACTIVE or ALL only
                                // one label stands out.
                                Text(
                                        text = "نمایش مسافران فعال",
                                        color =
                                                if (filter == PassengerFilter.ACTIVE)
                                                        AppTheme.colors.black
                                                else
                                                        Color.Gray,
                                        fontFamily = FontFamily(Font(R.font.yekan_bakh_medium)),
                                        fontWeight =
                                                if (filter == PassengerFilter.ACTIVE)
                                                        FontWeight.Bold
                                                else
                                                        FontWeight.Normal
                                )
                                // Leaves a fixed 8dp gap between label and underline; it is drawn
                                // even when the tab is not selected, so the label position does
                                // not jump when the selection changes.
                                Spacer(modifier = Modifier.height(8.dp))
                                // Show underline if tab is active
                                if (filter == PassengerFilter.ACTIVE) {
                                         // The underline has a fixed 100dp width rather than
                                         // following the label width, and it is composed only for
                                         // the selected tab, so the unselected column is 2dp
                                         // shorter; the row's top alignment keeps both labels
                                         // level despite that.
                                         Box(
                                                 modifier =
                                                         Modifier
                                                                 .height(2.dp)
                                                                 .width(100.dp)
                                                                 .background(AppTheme.colors.black)
                                         )
                                 }
                        }

                        // "All Passengers" tab
                        Column(
                                modifier =
                                        Modifier.clickable {
                                                        // Same pattern as the ACTIVE tab: the whole padded
                                                        // area is tappable, and the current service id is
                                                        // passed along with the ALL filter.
                                                        viewModel.setFilter(
                                                                PassengerFilter.ALL,
                                                                serviceId
                                                        )
                                                }
                                                .padding(8.dp),
                                horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                                // Mirror of the ACTIVE label: black and bold only when filter is
                                // ALL, gray and normal otherwise.
                                Text(
                                        text = "نمایش همه مسافران",
                                        fontFamily = FontFamily(Font(R.font.yekan_bakh_medium)),
                                        color =
                                                if (filter == PassengerFilter.ALL)
                                                        AppTheme.colors.black
                                                else
                                                        Color.Gray,
                                        fontWeight =
                                                if (filter == PassengerFilter.ALL)
                                                        FontWeight.Bold
                                                else
                                                        FontWeight.Normal
                                )
                                // Same 8dp gap as the ACTIVE tab, keeping the two columns
                                // identical apart from which one shows the underline.
                                Spacer(modifier = Modifier.height(8.dp))
                                // Show underline if tab is active
                                if (filter == PassengerFilter.ALL) {
                                         // Drawn only while ALL is selected, with the same 2dp by
                                         // 100dp size as the ACTIVE underline, so switching tabs
                                         // moves the bar without resizing it.
                                         Box(
                                                 modifier =
                                                         Modifier
                                                                 .height(2.dp)
                                                                 .width(100.dp)
                                                                 .background(AppTheme.colors.black)
                                         )
                                 }
                        }
                }

                // Simple divider to separate tab section from content
                Divider(
                        color = AppTheme.colors.black.copy(alpha = 0.1f)
                )

                // Show different UI states based on data loading status
                when (uiState) {
                        is UiStates.Loading ->
                                // Loading indicator
                                Box(
                                        modifier = Modifier.fillMaxSize(),
                                        contentAlignment = Alignment.Center
                                ) { LottieLoadingAnimation() }

                        is UiStates.Error ->
                                // Error state
                                Box(
                                        modifier = Modifier.fillMaxSize(),
                                        contentAlignment = Alignment.Center
                                ) {
                                    // Stacks icon and message centred horizontally, while the
                                    // surrounding Box centres the whole block in the space left
                                    // under the tabs and divider.
                                    Column(
                                            horizontalAlignment = Alignment.CenterHorizontally
                                    ) {
                                        // contentDescription is null, so accessibility services
                                        // skip the icon and rely on the text below; the red tint
                                        // sets this failure apart from the gray empty state.
                                        Icon(
                                                imageVector = Icons.Default.Error,
                                                contentDescription = null,
                                                modifier = Modifier.size(64.dp),
                                                tint = Color.Red
                                        )
                                        // 16dp gap between icon and message, the same spacing the
                                        // empty state uses.
                                        Spacer(modifier = Modifier.height(16.dp))
                                        // Centre alignment only has a visible effect when the
                                        // message wraps onto more than one line on a narrow
                                        // screen.
                                        Text(
                                                text = "خطا در برقراری ارتباط با سرور",
                                                color = AppTheme.colors.black,
                                                fontSize = 16.sp,
                                                fontFamily = FontFamily(Font(R.font.yekan_bakh_medium)),
                                                textAlign = androidx.compose.ui.text.style.TextAlign.Center
                                        )
                                    }
                                }

                        is UiStates.Empty ->
                                // Empty state
                                Box(
                                        modifier = Modifier.fillMaxSize(),
                                        contentAlignment = Alignment.Center
                                ) {
                                    // Same centred icon-and-text layout as the error branch, shown
                                    // for the Empty state.
                                    Column(
                                            horizontalAlignment = Alignment.CenterHorizontally
                                    ) {
                                        // Decorative like the error icon, but gray, so an empty
                                        // result reads as neutral rather than as a failure.
                                        Icon(
                                                imageVector = Icons.Default.PersonOff,
                                                contentDescription = null,
                                                modifier = Modifier.size(64.dp),
                                                tint = Color.Gray
                                        )
                                        // Keeps the 16dp icon-to-text gap of the error state so
                                        // both placeholders line up the same way.
                                        Spacer(modifier = Modifier.height(16.dp))
                                        // Same font, size, colour and centring as the error
                                        // message; only the wording differs.
                                        Text(
                                                text = "مسافری وجود ندارد",
                                                color = AppTheme.colors.black,
                                                fontSize = 16.sp,
                                                fontFamily = FontFamily(Font(R.font.yekan_bakh_medium)),
                                                textAlign = androidx.compose.ui.text.style.TextAlign.Center
                                        )
                                    }
                                }

                        is UiStates.Success -> {
                                // Success state - show passenger list
                                val passengerList = (uiState as UiStates.Success).passengers
                                // uiState is read through a by delegate, so Kotlin cannot
                                // smart-cast it, and the line above casts explicitly. Only the
                                // list is forced to right-to-left, so rows lay out from the right
                                // whatever the device locale, while the tabs and placeholders keep
                                // the surrounding direction. PassengerItemContent is called with
                                // the whole list and returns a function, which is then invoked
                                // with each item's scope and index to draw that single entry.
                                CompositionLocalProvider(
                                        LocalLayoutDirection provides LayoutDirection.Rtl
                                ) {
                                        // Display passengers in a scrollable list
                                        LazyColumn(
                                                modifier = Modifier.fillMaxSize().padding(10.dp),
                                                verticalArrangement = Arrangement.spacedBy(5.dp)
                                        ) {
                                                // The ACTIVE list holds Passenger and the ALL list
                                                // PassengerAll; PassengerItemContent draws either,
                                                // converting PassengerAll with toPassenger().
                                                items(passengerList.size) { index ->
                                                        PassengerItemContent(
                                                                passengerList,
                                                                context = context
                                                        )(this, index)
                                                }
                                        }
                                }
                        }
                }
        }
}

// Extension function to convert PassengerAll to Passenger model for UI display
fun PassengerAll.toPassenger(): Passenger {
    // Copies the six shared fields by name into a new Passenger. Anything else PassengerAll
    // carries is dropped, so a Passenger built here holds only these six values.
    return Passenger(
        passengerId = passengerId,
        passengerFullName = passengerFullName,
        nationalCode = nationalCode,
        mobile = mobile,
        organizationName = organizationName,
        workShiftName = workShiftName
    )
}
