/*
 * Wraps a per-service key lambda so callers pass a position; an index outside items throws.
 */
package ir.calvarex.calvarex_driver.activity

import ir.calvarex.calvarex_driver.activity.Model.ShuttleService

internal class ItemKeyFunction
    (private val key: (ShuttleService) -> Any, val items: List<ShuttleService>) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }

}
