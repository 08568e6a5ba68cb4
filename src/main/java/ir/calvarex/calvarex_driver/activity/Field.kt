/*
 * Declares Field, a closed set of nine constants with no extra state.
 */
package ir.calvarex.calvarex_driver.activity

enum class Field {
    /**
     * Reordering these changes each constant's ordinal and natural ordering.
     */
    INSURANCE, CAR_DOC, CAR_RENT, LICENCE, HEALTH, DRIVER_SMART, CAR_SMART, BIRTH_DATE, TECHNICAL_INSPECTION
}
