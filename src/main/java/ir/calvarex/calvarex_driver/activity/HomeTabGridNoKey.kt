/*
 * A key function that returns null for every item, whatever the argument.
 */
package ir.calvarex.calvarex_driver.activity

internal object HomeTabGridNoKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
