/*
 * Holds two overloads. The first binds the services destination to ServicesScreen with a back
 * action that pops the stack. The second renders a TypedUiStates of ShuttleService inside a
 * centred box: a Lottie loader for Loading, a text message for Error or Empty, and for Success a
 * lazy list of the title followed by the sorted services.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import ir.calvarex.calvarex_driver.R
import ir.calvarex.calvarex_driver.activity.Model.ShuttleService
import ir.calvarex.calvarex_driver.activity.Repository.TypedUiStates
import ir.calvarex.calvarex_driver.activity.theme.AppTheme

/**
 * The "services_list" destination; back pops to the screen that opened the list.
 */
@Composable
fun ServicesScreenContent(navController: NavController) {
    // popBackStack does nothing and returns false when there is no entry to pop.
    ServicesScreen(
        navController = navController,
        onBackClicked = { navController.popBackStack() }
    )
}

/**
 * The body under the top bar. On success the services on a trip come first, under the title.
 */
@Composable
fun ServicesScreenContent(navController: NavController, uiStates: TypedUiStates<ShuttleService>) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        when (uiStates) {
            is TypedUiStates.Loading -> LottieLoadingAnimation()
            is TypedUiStates.Error -> ServicesMessage("خطا در برقراری ارتباط با سرور")
            is TypedUiStates.Empty -> ServicesMessage("سرویسی وجود ندارد")
            is TypedUiStates.Success -> {
                // The sort is keyed on the state object, so it reruns only when a new Success
                // arrives, not on every recomposition. sortedWith returns a new list and leaves
                // data as it is.
                val services = remember(uiStates) { uiStates.data.sortedWith(ShuttleServiceTripComparator()) }
                // The item renderer is rebuilt only when the sorted list or the controller
                // changes.
                val shuttleItem = remember(services, navController) { ShuttleItemContent(services, navController) }
                LazyColumn(modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp)) {
                    // The title lambda is in compiled form (composer, changed), so it gets the
                    // current composer.
                    item { ServicesScreenComposables.title(currentComposer, 0) }
                    // Each row's key is derived from the service id over the sorted list.
                    // LazyColumn requires keys to be unique, so two services sharing an id would
                    // fail at layout time.
                    items(
                        count = services.size,
                        key = ItemKeyFunction({ it.id }, services),
                        contentType = ItemContentTypeFunction(NullItemKey, services)
                    ) { index -> shuttleItem(this, index) }
                }
            }
        }
    }
}

/**
 * One style serves both the Error and the Empty texts; the enclosing Box centres the message.
 */
@Composable
private fun ServicesMessage(text: String) {
    Text(
        text = text,
        color = AppTheme.colors.black,
        fontSize = 16.sp,
        fontFamily = FontFamily(Font(R.font.yekan_bakh_medium))
    )
}
