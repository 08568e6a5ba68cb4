package ir.calvarex.calvarex_driver.activity

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * The index must lie within items; an out-of-range index throws.
 */
private class HomeTabParkingItemContent(
    private val items: List<ParkingSpace>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        // The item is looked up, but nothing is drawn for it
        val space = items[i]
    }
}
