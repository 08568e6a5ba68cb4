/*
 * Opens the given modal bottom sheet; being suspending, it must run inside a coroutine.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.material.ModalBottomSheetState

suspend fun showUploadSheet(sheetState: ModalBottomSheetState) {
    sheetState.show()
}
