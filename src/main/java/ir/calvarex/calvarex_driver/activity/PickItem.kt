/*
 * Serves as a click handler for one labelled entry in a bottom-sheet list. The current list key
 * selects brands, types or colors. The entry whose name equals the label has its id and name
 * copied into the registration view model, and then the sheet is hidden.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import ir.calvarex.calvarex_driver.activity.Model.CarColor
import ir.calvarex.calvarex_driver.activity.Model.CarType
import ir.calvarex.calvarex_driver.activity.Model.VehicleBrand
import ir.calvarex.calvarex_driver.activity.ViewModel.RegistrationViewModels

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class PickItem(
    private val viewModel: RegistrationViewModels,
    private val coroutineScope: CoroutineScope,
    private val currentListState: MutableState<String>,
    private val brands: State<List<VehicleBrand>>,
    private val label: String,
    private val types: State<List<CarType>>,
    private val colors: State<List<CarColor>>,
    private val sheetState: ModalBottomSheetState,
) : () -> Unit {
    override fun invoke() {
        // Any key other than BRAND or TYPE is treated as the color list.
        when (currentListState.value) {
            "BRAND" -> brands.value.first { it.vehicleBrandName == label }.also {
                // first throws NoSuchElementException when no name equals the label, and with
                // duplicate names the earliest entry wins.
                viewModel.vehicleBrandId.value = it.vehicleBrandId
                viewModel.vehicleBrandName.value = it.vehicleBrandName
            }
            "TYPE" -> types.value.first { it.carTypeName == label }.also {
                viewModel.carTypeId.value = it.carTypeId
                viewModel.carTypeName.value = it.carTypeName
            }
            else -> colors.value.first { it.colorName == label }.also {
                viewModel.carColorId.value = it.carColorId
                viewModel.carColorName.value = it.colorName
            }
        }
        // hide() suspends, so it is launched in the held scope, after the view model values are
        // already set.
        coroutineScope.launch {
            sheetState.hide()
        }
    }
}
