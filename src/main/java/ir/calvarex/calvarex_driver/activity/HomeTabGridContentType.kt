/*
 * Turns a per-item content-type function into an index-based one that reads items[i].
 */
package ir.calvarex.calvarex_driver.activity

internal class HomeTabGridContentType<T>(
    private val contentType: (item: T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? = contentType(items[i])
}
