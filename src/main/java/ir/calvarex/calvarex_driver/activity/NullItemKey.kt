package ir.calvarex.calvarex_driver.activity

// Default item key or content type: items carry none (the services list's content type)
internal object NullItemKey : (Any) -> Any? {
    /**
     * Every item maps to null, so keys never tell items apart.
     */
    override fun invoke(item: Any): Any? = null
}
