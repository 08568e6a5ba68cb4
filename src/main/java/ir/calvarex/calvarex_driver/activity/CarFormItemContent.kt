/*
 * Renders the vehicle section of a registration form as a composable, called with a LazyItemScope.
 * It shows three outlined buttons for brand, type and color, a model-year text field and an
 * Iranian license plate input. Current values come in through read-only State objects given to the
 * constructor. Edits are written to the view model's fields, so the shown text changes only when
 * those State objects follow the view model. All three buttons share one bottom sheet: each stores
 * a key in currentList and then shows the sheet, so the sheet's content must read currentList to
 * pick its list.
 */
package ir.calvarex.calvarex_driver.activity

import android.content.Context

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import ir.calvarex.calvarex_driver.activity.Utils.CustomToast
import ir.calvarex.calvarex_driver.activity.ViewModel.RegistrationViewModels
import ir.calvarex.calvarex_driver.activity.theme.AppTheme
import ir.calvarex.calvarex_driver.activity.theme.CalvarexTextField

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Holds everything the section needs, so the composable takes only the item scope. The caller owns
 * the sheet, its coroutine scope and the currentList key that this class writes.
 */
class CarFormItemContent(
    private val coroutineScope: CoroutineScope,
    private val sheetState: ModalBottomSheetState,
    private val selectedBrandId: State<Int?>,
    private val context: Context,
    private val viewModel: RegistrationViewModels,
    private val currentList: MutableState<String>,
    private val selectedBrandName: State<String>,
    private val selectedTypeName: State<String>,
    private val selectedColorName: State<String>,
    private val carModelYear: State<String>,
    private val firstNumber: State<String>,
    private val letter: State<String>,
    private val secondNumber: State<String>,
    private val regionNumber: State<String>,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        Spacer(modifier = Modifier.height(20.dp))
        // Each selector button shows its current selection as its label and opens the shared sheet
        // when tapped.
        OutlinedButton(
            onClick = {
                openBrandSheet(
                    coroutineScope, currentList, sheetState
                )
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp)
                .background(AppTheme.colors.white)
                .height(56.dp),
            shape = RoundedCornerShape(10.dp),
            border = BorderStroke(1.dp, AppTheme.colors.black)
        ) { SelectedBrandLabel(selectedBrandName) }
        Spacer(modifier = Modifier.height(20.dp))
        // Unlike the brand and color buttons, this one opens the sheet only after a brand is
        // chosen, because the type list depends on the selected brand.
        OutlinedButton(
            onClick = {
                openTypeSheet(
                    context, coroutineScope,
                    selectedBrandId, currentList, sheetState
                )
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp)
                .background(AppTheme.colors.white)
                .height(56.dp),
            shape = RoundedCornerShape(10.dp),
            border = BorderStroke(1.dp, AppTheme.colors.black)
        ) { SelectedTypeLabel(selectedTypeName) }
        Spacer(modifier = Modifier.height(20.dp))
        OutlinedButton(
            onClick = {
                openColorSheet(
                    coroutineScope, currentList, sheetState
                )
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp)
                .background(AppTheme.colors.white)
                .height(56.dp),
            shape = RoundedCornerShape(10.dp),
            border = BorderStroke(1.dp, AppTheme.colors.black)
        ) { SelectedColorLabel(selectedColorName) }
        Spacer(modifier = Modifier.height(12.dp))
        // The filter rejects a change rather than trimming it. Typing "2023a" or "14023" leaves
        // the field as it was. An empty string passes, because all on an empty string is true, so
        // the field can be cleared.
        CalvarexTextField(
            value = carModelYear.value,
            onValueChange = { newValue ->
                // Only digits, at most four of them
                if (newValue.all { it.isDigit() } && newValue.length <= 4)
                    viewModel.carModelYear.value = newValue
            },
            label = "سال مدل ماشین",
            modifier = Modifier.padding(horizontal = 20.dp),
            keyboardOptions = KeyboardOptions.Default.copy(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Next
            ),
        )
        Spacer(modifier = Modifier.height(20.dp))
        // The four plate parts are forwarded to the view model unchanged, with no filtering here.
        IranianLicensePlate(
            firstNumber = firstNumber.value,
            onFirstNumberChange = {
                viewModel.licensePlateFirstNumber.value = it
            },
            letter = letter.value,
            onLetterChange = {
                viewModel.licensePlateLetter.value = it
            },
            secondNumber = secondNumber.value,
            onSecondNumberChange = {
                viewModel.licensePlateSecondNumber.value = it
            },
            regionNumber = regionNumber.value,
            onRegionNumberChange = {
                viewModel.licensePlateRegionNumber.value = it
            },
            modifier = Modifier.padding(horizontal = 16.dp)
        )
        Spacer(modifier = Modifier.height(20.dp))
    }

    private fun openBrandSheet(
        coroutineScope: CoroutineScope, currentList: MutableState<String>, sheetState: ModalBottomSheetState
    ) {
        // The key is set before the sheet opens, so the sheet is already showing the brand list
        // when it appears.
        currentList.value = "BRAND"
        // show() is a suspend function and onClick is not, so the animation runs in a coroutine on
        // the caller's scope.
        coroutineScope.launch { sheetState.show() }
    }

    private fun openTypeSheet(
        context: Context, coroutineScope: CoroutineScope,
        selectedBrandId: State<Int?>, currentList: MutableState<String>,
        sheetState: ModalBottomSheetState
    ) {
        // With no brand selected, only a toast appears. The sheet stays closed and currentList
        // keeps its previous key.
        if (selectedBrandId.value == null) {
            CustomToast.showInfo(
                context,
                "لطفا ابتدا برند خودرو را انتخاب کنید"
            )
        } else {
            currentList.value = "TYPE"
            coroutineScope.launch { sheetState.show() }
        }
    }

    private fun openColorSheet(
        coroutineScope: CoroutineScope, currentList: MutableState<String>,
        sheetState: ModalBottomSheetState
    ) {
        // The color list has no precondition, so the key is always set and the sheet always opens.
        currentList.value = "COLOR"
        coroutineScope.launch { sheetState.show() }
    }
}
