package ir.calvarex.calvarex_driver.activity

/**
 * Maps an index to the key of the item there. An index outside items throws
 * IndexOutOfBoundsException.
 */
class ItemKeyAt(private val key: (Any?) -> Any?, private val items: List<Any?>) :
    (Int) -> Any? {
    override fun invoke(
        index: Int,
    ): Any? = key(items[index])
}
