/*
 * Chooses which repository passenger query PassengerViewModel collects.
 */
package ir.calvarex.calvarex_driver.activity.ViewModel

enum class PassengerFilter {
    ACTIVE, ALL
}
