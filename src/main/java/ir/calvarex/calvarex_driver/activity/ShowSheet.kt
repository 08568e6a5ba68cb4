package ir.calvarex.calvarex_driver.activity

import androidx.compose.material.ModalBottomSheetState

/**
 * Shows the modal bottom sheet.
 */
private suspend fun ModalBottomSheetState.showSheet() {
    // Suspends until the show animation finishes, so it must run in a coroutine.
    show()
}
