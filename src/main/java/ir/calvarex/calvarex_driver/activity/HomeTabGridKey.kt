/*
 * Turns a per-item key function into an index-based one that returns key(items[i]).
 */
package ir.calvarex.calvarex_driver.activity

private class HomeTabGridKey<T>(
    private val key: (item: T) -> Any,
    private val items: List<T>,
) : (Int) -> Any {
    override fun invoke(i: Int): Any = key(items[i])
}
