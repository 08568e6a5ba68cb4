/*
 * Draws a collapsible trip-report section, where a clickable header row flips isReportsExpanded
 * and the same flag drives a 300 ms vertical slide that shows or hides the trip events panel. The
 * event list, loading flag and error are only passed through to the panel. selectedEvent,
 * descriptionInput and showDescDialog are mutable holders handed on so the panel can write to
 * them. The class keeps no state of its own, and every value lives in the State objects given to
 * its constructor.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Assessment
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.calvarex.calvarex_driver.R
import ir.calvarex.calvarex_driver.activity.Model.TripEventType

/**
 * Every parameter is a State holder rather than a plain value, so reads inside Content are tracked
 * and cause recomposition when they change.
 */
internal class MapSendCurrentLocationCardContent(
    private val isReportsExpanded: MutableState<Boolean>,
    private val tripEvents: State<List<TripEventType>>,
    private val isLoading: State<Boolean>,
    private val error: State<String?>,
    private val selectedEvent: MutableState<TripEventType?>,
    private val descriptionInput: MutableState<String>,
    private val showDescDialog: MutableState<Boolean>,
) {
    @Composable
    fun ColumnScope.Content() {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { isReportsExpanded.value = !isReportsExpanded.value }
                    .padding(16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    imageVector = Icons.Default.Assessment,
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = Color(0xFF4CAF50)
                )
                Spacer(Modifier.width(12.dp))
                Text(
                    text = "گزارش سفر",
                    fontSize = 16.sp,
                    fontFamily = FontFamily(Font(R.font.yekan_bakh_bold)),
                    color = Color(0xFF333333),
                    modifier = Modifier.weight(1f),
                )
                // The arrow points up while expanded and down while collapsed, following the same
                // flag that controls the panel's visibility.
                Icon(
                    imageVector = if (isReportsExpanded.value) Icons.Default.KeyboardArrowUp else Icons.Default.KeyboardArrowDown,
                    contentDescription = null,
                    tint = Color(0xFF666666)
                )
            }

            AnimatedVisibility(
                visible = isReportsExpanded.value,
                enter = slideInVertically(animationSpec = tween(300)),
                exit = slideOutVertically(animationSpec = tween(300)),
            ) {
                // A new panel object is built on each recomposition and invoked with this
                // AnimatedVisibilityScope as its argument.
                TripEventsPanelContent(
                    tripEvents = tripEvents,
                    isLoading = isLoading,
                    error = error,
                    selectedEvent = selectedEvent,
                    descriptionInput = descriptionInput,
                    showDescDialog = showDescDialog,
                )(this)
            }
        }
    }
}
