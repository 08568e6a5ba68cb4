/*
 * Draws the profile section for the car's parking spot: a centred heading, then a 150 dp tall map
 * preview with rounded corners, centred on the given coordinates. A transparent clickable box is
 * stacked over the map inside the same Box. Because it is drawn last, it sits on top and receives
 * taps first, and a tap navigates to the map editor screen. The item only reads the two coordinate
 * states and never writes them.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController

import ir.calvarex.calvarex_driver.activity.theme.AppTheme
import ir.calvarex.calvarex_driver.R

/**
 * The LazyItemScope receiver means this can only be called from inside a lazy list item block.
 */
@Composable
fun LazyItemScope.ProfileParkingLocationItem(
    navController: NavHostController,
    addressLat: MutableState<Double>,
    addressLon: MutableState<Double>
) {
        Spacer(modifier = Modifier.height(25.dp))

        Text(
            "محل پارک خودرو",
            color = AppTheme.colors.black,
            fontSize = 22.sp,
            fontFamily = FontFamily(Font(R.font.yekan_bakh_bold)),
            textAlign = TextAlign.Center,
            modifier = Modifier.fillMaxWidth()
        )

        Spacer(modifier = Modifier.height(8.dp))

        // The same map view instance is passed to MapViewContainer below, so it is created here
        // before the Box.
        val mapView = rememberMapViewWithLifecycle()
        Box(
            modifier = Modifier
                .height(150.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(10.dp))
        ) {
            // Reading .value during composition subscribes this item to both states, so a change
            // to either coordinate recomposes it with the new point.
            MapViewContainer(
                mapView,
                addressLat.value,
                addressLon.value
            )

            // Transparent overlay so a tap on the map opens the map editor
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .background(Color.Transparent)
                    .clickable {
                        // Navigation uses the route string of the editor screen; nothing here
                        // passes the current coordinates along.
                        navController.navigate(Screen.EditMapUserScreen.route)
                    }
            )
        }

        Spacer(modifier = Modifier.height(20.dp))
}
