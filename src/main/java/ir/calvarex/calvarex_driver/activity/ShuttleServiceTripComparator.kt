package ir.calvarex.calvarex_driver.activity

import ir.calvarex.calvarex_driver.activity.Model.ShuttleService

import kotlin.comparisons.compareValues

internal class ShuttleServiceTripComparator : Comparator<ShuttleService> {
    // Services that are on a trip come first
    override fun compare(a: ShuttleService, b: ShuttleService): Int {
        // Swapped arguments reverse Boolean order (false < true), so true sorts first.
        return compareValues(b.isOnTrip, a.isOnTrip)
    }
}
