package ir.calvarex.calvarex_driver.activity

import ir.calvarex.calvarex_driver.activity.Model.ShuttleService

private class NullItemKey : (ShuttleService) -> Any? {
    override fun invoke(item: ShuttleService): Any? {
        // Maps every item to null, whatever its fields hold.
        return null
    }
}
