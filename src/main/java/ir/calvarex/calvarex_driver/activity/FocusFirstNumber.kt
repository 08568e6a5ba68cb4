/*
 * Requests focus on the given first-number requester, with no condition checked.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.ui.focus.FocusRequester

suspend fun focusFirstNumber(firstNumberFocus: FocusRequester) {
    firstNumberFocus.requestFocus()
}
