/*
 * Binds one entry of the drivers list to the driver form and routes its edits, removal and
 * document taps either to the view model or to caller-owned screen state. A document tap first
 * records the driver and document type, then opens the bottom sheet.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import ir.calvarex.calvarex_driver.activity.Model.AuxiliaryDriverInfo
import ir.calvarex.calvarex_driver.activity.ViewModel.SignUpFifthStepViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
internal fun LazyItemScope.DriverItemContent(
    index: Int,
    isLoading: State<Boolean>,
    viewModel: SignUpFifthStepViewModel,
    coroutineScope: CoroutineScope,
    sheetState: ModalBottomSheetState,
    drivers: State<List<AuxiliaryDriverInfo>>,
    currentDriverIndex: MutableState<Int>,
    currentDocumentType: MutableState<String>
) {
    // index is the zero-based list position, while the form gets a one-based number, so index 0
    // shows as driver 1.
    DriverInputFormRedesigned(
        driver = drivers.value[index],
        driverIndex = index + 1,
        enabled = !isLoading.value,
        onUpdate = { updated ->
            if (!isLoading.value) {
                // The updater ignores the previous value and replaces the entry at index with the
                // form's copy.
                viewModel.updateDriver(index) { updated }
            }
        },
        // Removal is only offered while more than one driver exists and nothing is loading
        onRemove = if (drivers.value.size > 1 && !isLoading.value) {
            { viewModel.removeDriver(index) }
        } else null,
        onDocumentClick = { docType ->
            if (!isLoading.value) {
                // Both states are set before the sheet is launched, so they already hold this
                // driver's values when it opens.
                currentDriverIndex.value = index
                currentDocumentType.value = docType
                coroutineScope.launch { sheetState.show() }
            }
        }
    )
}
