/*
 * Turns an item-to-key function into an index-to-key lookup over items.
 */
package ir.calvarex.calvarex_driver.activity

class PassengerItemKeyAt(
  private val key: (item: Any?) -> Any,
  private val items: List<Any?>
) : (Int) -> Any {

  override fun invoke(index: Int): Any = key(items[index])
}
