/*
 * Moves focus to the region requester only when the second number is exactly three characters
 * long.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.ui.focus.FocusRequester

suspend fun focusRegionAfterSecondNumber(
    secondNumber: String,
    regionNumberFocus: FocusRequester,
) {
    if (secondNumber.length == 3) {
        regionNumberFocus.requestFocus()
    }
}
