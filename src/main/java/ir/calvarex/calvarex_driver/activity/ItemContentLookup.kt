package ir.calvarex.calvarex_driver.activity

private class ItemContentLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * Index-based content type. An out-of-range index throws, and a null type is allowed.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
