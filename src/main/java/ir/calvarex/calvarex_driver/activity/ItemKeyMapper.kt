/*
 * Resolves a list index to its item's key through the key function.
 */
package ir.calvarex.calvarex_driver.activity

internal class ItemKeyMapper(
    private val key: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
