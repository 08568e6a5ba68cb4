/*
 * Moves focus to the second-number requester only when the letter is exactly one character long.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.ui.focus.FocusRequester

suspend fun focusSecondNumberAfterLetter(
    letter: String,
    secondNumberFocus: FocusRequester,
) {
    if (letter.length == 1) {
        secondNumberFocus.requestFocus()
    }
}
