/*
 * Shows the given bus stations as a lazily built list, with one StationItem per entry.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// فهرست ایستگاه‌ها داخل AnimatedVisibility
@Composable
internal fun AnimatedVisibilityScope.BusStationListContent(busStations: List<BusStation>) {
    // Height is capped at 300 dp, so a long list scrolls inside that space, and an empty list
    // draws no rows.
    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(max = 300.dp)
            .padding(horizontal = 8.dp)
    ) {
        // A null key ties each row to its position, so if the list changes, a row's state stays
        // with the index rather than the station.
        items(
            count = busStations.size,
            key = null,
            contentType = { null },
            itemContent = {
                StationItem(busStations[it])
            }
        )
    }
}
