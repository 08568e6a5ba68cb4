/*
 * Moves focus to the letter requester only when the first number is exactly two characters long.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.ui.focus.FocusRequester

suspend fun focusLetterAfterTwoDigits(
    firstNumber: String,
    letterFocus: FocusRequester,
) {
    if (firstNumber.length == 2) {
        letterFocus.requestFocus()
    }
}
