/*
 * Turns a per-service content-type lambda into a function of list position by reading items[index]
 * first.
 */
package ir.calvarex.calvarex_driver.activity

import ir.calvarex.calvarex_driver.activity.Model.ShuttleService

internal class ItemContentTypeFunction
    (private val contentType: (ShuttleService) -> Any?, val items: List<ShuttleService>) :
    (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }

}
