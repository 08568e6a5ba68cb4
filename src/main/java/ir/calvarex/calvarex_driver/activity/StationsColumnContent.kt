/*
 * Draws a collapsible stations section: a clickable header row with a location icon, a title and
 * an arrow, followed by the bus station list. Expansion lives in the isStationsExpanded state
 * passed in from outside. The header click flips that state, and both the arrow and the
 * AnimatedVisibility block read it on the next recomposition. The station list itself is drawn by
 * BusStationListContent with the busStations given to the constructor.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.calvarex.calvarex_driver.R

/**
 * Holds no state of its own, so whoever owns isStationsExpanded also decides whether the list is
 * open and can read or set it from outside this class.
 */
internal class StationsColumnContent(
    private val isStationsExpanded: MutableState<Boolean>,
    private val busStations: List<BusStation>,
) {

    @Composable
    fun Content() {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // The whole padded row is the click target: clickable comes before padding, so the 16
            // dp padding lies inside the touch area.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { isStationsExpanded.value = !isStationsExpanded.value }
                    .padding(16.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {

                Icon(
                    imageVector = Icons.Default.LocationOn,
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = Color(0xFF2196F3)
                )

                Spacer(modifier = Modifier.width(12.dp))

                // Weight 1 gives the title the remaining width, which pushes the arrow icon to the
                // row's end.
                Text(
                    text = "ایستگاه‌ها",
                    modifier = Modifier.weight(1f),
                    color = Color(0xFF333333),
                    fontSize = 16.sp,
                    fontFamily = FontFamily(Font(R.font.yekan_bakh_bold))
                )

                // The arrow points up while expanded and down while collapsed, matching the
                // current state value.
                Icon(
                    imageVector = if (isStationsExpanded.value) {
                        Icons.Default.KeyboardArrowUp
                    } else {
                        Icons.Default.KeyboardArrowDown
                    },
                    contentDescription = null,
                    tint = Color(0xFF666666)
                )
            }

            // Both directions slide vertically over 300 ms, and the list leaves composition once
            // the exit animation ends.
            AnimatedVisibility(
                visible = isStationsExpanded.value,
                enter = slideInVertically(
                    animationSpec = tween(300)
                ),
                exit = slideOutVertically(
                    animationSpec = tween(300)
                )
            ) {
                BusStationListContent(busStations = busStations)
            }
        }
    }
}
