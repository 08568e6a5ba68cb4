/*
 * Suspends the caller until the modal bottom sheet has finished hiding.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.hideBottomSheet(sheetState: ModalBottomSheetState) {
    sheetState.hide()
}
