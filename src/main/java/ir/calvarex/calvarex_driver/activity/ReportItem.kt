package ir.calvarex.calvarex_driver.activity

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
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
import ir.calvarex.calvarex_driver.activity.Model.TripEventType
import ir.calvarex.calvarex_driver.activity.theme.AppTheme

/**
 * One row of the trip report list: the report's icon and title; the whole row is the tap target.
 */
@Composable
internal fun ReportItem(report: TripReport, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = report.icon,
            contentDescription = null,
            modifier = Modifier.size(22.dp),
            tint = AppTheme.colors.primaryOrange,
        )
        Spacer(modifier = Modifier.width(12.dp))
        Text(
            text = report.title,
            color = Color(0xFF333333),
            fontSize = 14.sp,
            fontFamily = FontFamily(Font(R.font.yekan_bakh_bold)),
        )
    }
}

/**
 * Selects the event and opens the description dialog with an empty input. The event is stored
 * before the dialog flag is set, so the dialog already has a selected event when it is first shown.
 */
internal fun onReportClick(
    selectedEvent: MutableState<TripEventType?>,
    descriptionInput: MutableState<String>,
    showDescDialog: MutableState<Boolean>,
    eventType: TripEventType,
) {
    selectedEvent.value = eventType
    descriptionInput.value = ""
    showDescDialog.value = true
}
