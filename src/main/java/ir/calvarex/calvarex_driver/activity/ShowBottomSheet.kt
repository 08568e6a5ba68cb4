/*
 * Opens a modal bottom sheet and suspends until its show animation finishes.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.material.ModalBottomSheetState

private suspend fun showBottomSheet(sheetState: ModalBottomSheetState) {
    sheetState.show()
}
