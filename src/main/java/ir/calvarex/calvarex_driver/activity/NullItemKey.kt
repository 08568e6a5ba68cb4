package ir.calvarex.calvarex_driver.activity

// Default item key: items carry no explicit key
internal object NullItemKey : (Any) -> Any? {
    /**
     * Every item maps to null, so keys never tell items apart.
     */
    override fun invoke(item: Any): Any? = null
}
