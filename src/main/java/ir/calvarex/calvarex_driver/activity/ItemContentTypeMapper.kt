/*
 * Turns a per-item content-type function into a lookup by list index.
 */
package ir.calvarex.calvarex_driver.activity

internal class ItemContentTypeMapper(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
