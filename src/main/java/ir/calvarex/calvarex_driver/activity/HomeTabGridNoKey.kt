package ir.calvarex.calvarex_driver.activity

/**
 * Null keys make the lazy grid fall back to item positions.
 */
private object HomeTabGridNoKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
