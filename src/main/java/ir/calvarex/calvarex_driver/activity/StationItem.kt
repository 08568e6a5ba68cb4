/*
 * Renders one station row from a BusStation. The status is first mapped to an icon and tint pair.
 * The row then lays out the icon, a spacer, the station name and the passenger count in a single
 * padded row. The row has no click handling and only displays data.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.DirectionsBus
import androidx.compose.material.icons.filled.RadioButtonUnchecked
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.calvarex.calvarex_driver.R

/**
 * One station row: an icon for its status (done, current, still to come), its name and the
 * number of passengers there.
 */
@Composable
internal fun StationItem(station: BusStation) {
    // This when is used as a value with no else branch, so it must cover every status. A new
    // StationStatus value will not compile until it is mapped here.
    val (icon, tint) = when (station.status) {
        // For example, a COMPLETED station gets a green check, a CURRENT one a blue bus, and a
        // PENDING one a grey empty circle.
        StationStatus.COMPLETED -> Icons.Default.CheckCircle to Color(0xFF4CAF50)
        StationStatus.CURRENT -> Icons.Default.DirectionsBus to Color(0xFF2196F3)
        StationStatus.PENDING -> Icons.Default.RadioButtonUnchecked to Color(0xFF999999)
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(imageVector = icon, contentDescription = null, modifier = Modifier.size(22.dp), tint = tint)
        Spacer(modifier = Modifier.width(12.dp))
        // weight(1f) lets the name take the width left after the icon, the spacer and the count.
        // This pushes the count to the row's end, and a long name wraps instead of crowding the
        // count out.
        Text(
            text = station.name,
            modifier = Modifier.weight(1f),
            color = Color(0xFF333333),
            fontSize = 14.sp,
            fontFamily = FontFamily(Font(R.font.yekan_bakh_bold)),
        )
        // The passenger number is interpolated as is, so zero passengers still shows a count
        // rather than hiding the text.
        Text(
            text = "${station.passengers} مسافر",
            color = Color(0xFF666666),
            fontSize = 13.sp,
            fontFamily = FontFamily(Font(R.font.yekan_bakh_bold)),
        )
    }
}
