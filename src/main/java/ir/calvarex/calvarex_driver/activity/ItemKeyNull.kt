/*
 * Key function that ignores its item and always returns null.
 */
package ir.calvarex.calvarex_driver.activity

private object ItemKeyNull : (Any?) -> Any? {
    override fun invoke(item: Any?) = null
}
