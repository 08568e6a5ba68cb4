/*
 * Renders one row of a lazy list of trip event types as a report item. The row's icon follows the
 * event type's id. Clicking the row passes the shared selection, description and dialog-visibility
 * states, together with that event type, to onReportClick.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.CarCrash
import androidx.compose.material.icons.filled.MoreHoriz
import androidx.compose.material.icons.filled.PersonOff
import androidx.compose.material.icons.filled.Traffic
import androidx.compose.material.icons.filled.Warning
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import ir.calvarex.calvarex_driver.activity.Model.TripEventType

internal class ReportItemContent(
    private val items: List<TripEventType>,
    private val selectedEvent: MutableState<TripEventType?>,
    private val descriptionInput: MutableState<String>,
    private val showDescDialog: MutableState<Boolean>,
) {


    @Suppress("NonSkippableComposable")
    @Composable
    fun LazyItemScope.Content(index: Int) {
        // Index must be within items, or the list access throws.
        val eventType = items[index]

        // Icon is chosen by the event type id
        val reportIcon = when (eventType.id) {
            1 -> Icons.Default.CarCrash
            2 -> Icons.Default.Traffic
            3 -> Icons.Default.Build
            4 -> Icons.Default.PersonOff
            // Any id other than 1 to 5, for example 7, falls through to the MoreHoriz icon.
            5 -> Icons.Default.Warning
            else -> Icons.Default.MoreHoriz
        }

        val report = TripReport(
            title = eventType.title,
            message = "",
            icon = reportIcon
        )

        // Keyed on eventType, so the same click lambda is reused across recompositions until the
        // row shows a different event type.
        val itemOnClick = remember(eventType) {
            { -> onReportClick(selectedEvent, descriptionInput, showDescDialog, eventType) }
        }

        ReportItem(report = report, onClick = itemOnClick)
    }
}
