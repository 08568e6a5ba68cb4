/*
 * A key function that returns null for every item, whatever it is given.
 */
package ir.calvarex.calvarex_driver.activity

object PassengerItemsDefaultKey : (Any?) -> Any? {
  override fun invoke(item: Any?): Any? = null
}
