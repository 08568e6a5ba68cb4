/*
 * Function object that returns null for every item, whatever its type.
 */
package ir.calvarex.calvarex_driver.activity

object NoKey : (Any?) -> Nothing? {
    override fun invoke(
        item: Any?,
    ): Nothing? = null
}
