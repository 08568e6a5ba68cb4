package ir.calvarex.calvarex_driver.activity

// کلید آیتم در اندیس داده‌شده
/**
 * Maps an index to the key of the item there.
 */
internal class ItemKeyAt(
    private val key: (BusStation) -> Any,
    private val items: List<BusStation>
) : (Int) -> Any {

    /**
     * The index must be valid for this items list. Otherwise it throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
