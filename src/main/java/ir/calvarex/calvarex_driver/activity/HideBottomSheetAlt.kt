/*
 * Hides the given modal bottom sheet, suspending until its hide animation ends.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.hideBottomSheetAlt(sheetState: ModalBottomSheetState) {
    sheetState.hide()
}
