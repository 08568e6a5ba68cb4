package ir.calvarex.calvarex_driver.activity

/**
 * An order as homeScreenEffect's form carries it; the driver app reads no member of it.
 */
class Order
