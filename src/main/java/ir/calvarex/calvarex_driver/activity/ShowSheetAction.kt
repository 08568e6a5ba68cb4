/*
 * Suspends while the given modal bottom sheet animates open.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState

@OptIn(ExperimentalMaterialApi::class)
suspend fun showSheetAction(sheetState: ModalBottomSheetState) {
    sheetState.show()
}
