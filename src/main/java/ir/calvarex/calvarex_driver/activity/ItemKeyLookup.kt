package ir.calvarex.calvarex_driver.activity

/**
 * Turns a per-item key function into an index-based one.
 */
private class ItemKeyLookup(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    /**
     * index must be a valid index into items, or this throws.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
