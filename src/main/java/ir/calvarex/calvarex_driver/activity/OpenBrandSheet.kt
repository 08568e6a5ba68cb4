/*
 * Opens the passed sheet; call from a coroutine, since show() suspends.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.material.ModalBottomSheetState

suspend fun OpenBrandSheet(
    sheetState: ModalBottomSheetState
) {
    sheetState.show()
}
