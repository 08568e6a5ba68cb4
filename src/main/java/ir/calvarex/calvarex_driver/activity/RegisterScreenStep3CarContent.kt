/*
 * Builds the third registration step, where the driver enters car details: a centred header, a
 * rounded panel with a scrollable form, and a row with a submit button and, in some cases, a skip
 * button. The caller owns every form value as a State, and the form shows and edits them through
 * CarFormItemContent, the bottom sheet state and currentList. Submitting checks that every id is
 * set and every text is non-blank, raises isLoading, then calls viewModel.submitThirdStep. The
 * result is handled apart from the click, by a LaunchedEffect that passes viewModel.thirdStepState
 * work to collectThirdStepState along with isLoading, onNext and context.
 */
package ir.calvarex.calvarex_driver.activity

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import ir.calvarex.calvarex_driver.R
import ir.calvarex.calvarex_driver.activity.Utils.CustomToast
import ir.calvarex.calvarex_driver.activity.Utils.PreferenceManager
import ir.calvarex.calvarex_driver.activity.ViewModel.RegistrationViewModels
import ir.calvarex.calvarex_driver.activity.theme.AppTheme
import kotlinx.coroutines.CoroutineScope

/**
 * Declared on ColumnScope so the panel Box below can use weight(1f) and take the caller column's
 * height left after the header and spacers.
 */
@Composable
fun ColumnScope.RegisterScreenStep3CarContent(
    coroutineScope: CoroutineScope,
    sheetState: ModalBottomSheetState,
    selectedBrandName: State<String>,
    selectedBrandId: State<Int?>,
    context: Context,
    selectedTypeName: State<String>,
    selectedColorName: State<String>,
    carModelYear: State<String>,
    viewModel: RegistrationViewModels,
    firstNumber: State<String>,
    letter: State<String>,
    secondNumber: State<String>,
    regionNumber: State<String>,
    onNext: () -> Unit,
    currentList: MutableState<String>,
    selectedTypeId: State<Int?>,
    selectedColorId: State<Int?>,
    prefManager: PreferenceManager,
    navController: NavController,
    isLoading: MutableState<Boolean>,

) {
    Spacer(Modifier.height(25.dp))
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Text(
            text = "ثبت اطلاعات خودرو",
            modifier = Modifier.fillMaxWidth(),
            color = AppTheme.colors.text,
            fontSize = 28.sp,
            textAlign = TextAlign.Center,
            fontFamily = FontFamily(Font(R.font.yekan_bakh_bold))
        )
        Spacer(Modifier.height(5.dp))
        Text(
            text = "لطفا اطلاعات دقیق خودرو را وارد کنید",
            modifier = Modifier.fillMaxWidth(),
            color = AppTheme.colors.text,
            fontFamily = FontFamily(Font(R.font.yekan_bakh_medium)),
            textAlign = TextAlign.Center
        )

    }
    Spacer(modifier = Modifier.height(50.dp))
    // weight(1f) sizes this panel to the remaining height, and only its top corners are rounded,
    // so it reads as a sheet rising from the bottom.
    Box(
        modifier = Modifier
            .wrapContentHeight()
            .weight(1f)
            .background(
                AppTheme.colors.grayBGLite,
                shape = RoundedCornerShape(topStart = 30.dp, topEnd = 30.dp)
            ),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 1.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // weight(1f) lets the form scroll inside the space above the button row, so the
            // buttons stay visible however long the form grows.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .weight(1f)
                    .padding(20.dp)
            ) {
                item {
                    // The whole form is a single lazy item, and the value CarFormItemContent
                    // returns is invoked with this item scope. It gets the names and the brand id
                    // but not the type and color ids, which only the submit check below reads.
                    CarFormItemContent(
                        coroutineScope = coroutineScope,
                        sheetState = sheetState,
                        selectedBrandId = selectedBrandId,
                        context = context,
                        viewModel = viewModel,
                        currentList = currentList,
                        selectedBrandName = selectedBrandName,
                        selectedTypeName = selectedTypeName,
                        selectedColorName = selectedColorName,
                        carModelYear = carModelYear,
                        firstNumber = firstNumber,
                        letter = letter,
                        secondNumber = secondNumber,
                        regionNumber = regionNumber
                    )(this)
                }
            }
            Row(
                modifier = Modifier.fillMaxWidth()
                    .padding(horizontal = 36.dp, vertical = 0.dp),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // The disabled colors equal the enabled ones, so while loading the button keeps
                // its orange look and only stops taking clicks.
                Button(
                    onClick = {
                        // All selections and plate parts must be filled before submitting
                        val canSubmit =
                            selectedBrandId.value != null &&
                                    selectedTypeId.value != null &&
                                    selectedColorId.value != null &&
                                    carModelYear.value.isNotBlank() &&
                                    firstNumber.value.isNotBlank() &&
                                    letter.value.isNotBlank() &&
                                    secondNumber.value.isNotBlank() &&
                                    regionNumber.value.isNotBlank()
                        if (canSubmit) {
                            // Set before the request so that enabled = !isLoading turns the button
                            // off at once and a second tap cannot send the step twice.
                            isLoading.value = true
                            // The !! reads cannot throw here because canSubmit checked each id for
                            // null within the same click. The year is checked only for blankness,
                            // so numeric text such as "1402" becomes 1402, while "14a" becomes 0.
                            viewModel.submitThirdStep(
                                selectedBrandId.value!!,
                                selectedTypeId.value!!,
                                selectedColorId.value!!,
                                carModelYear.value.toIntOrNull() ?: 0,
                                firstNumber.value,
                                letter.value,
                                secondNumber.value,
                                regionNumber.value
                            )
                        } else {
                            // Nothing is sent and isLoading stays false, so the driver can fill
                            // the fields and tap again.
                            CustomToast.showInfo(context, "لطفا همه فیلدها را تکمیل کنید")
                        }
                    },
                    modifier = Modifier
                        .weight(1f)
                        .height(50.dp),
                    enabled = !isLoading.value,
                    shape = RoundedCornerShape(16.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = AppTheme.colors.primaryOrange,
                        contentColor = Color.White,
                        disabledContainerColor = AppTheme.colors.primaryOrange,
                        disabledContentColor = Color.White
                    ),
                ) {
                    // Gets the same isLoading state as the button, so the label can change while a
                    // submission is pending, and its result is invoked with the button's RowScope.
                    SubmitButtonLabel(isLoading = isLoading)(this)
                }
                // Read from preferences on each recomposition of this row, and a missing key
                // counts as false, so the skip button is hidden.
                val isDriverHasCar = prefManager.getBool("isDriverHasCar", false)
                // With weights 1f and 0.5f, the row's width after the 12dp gap splits two thirds
                // to submit and one third to skip. When skip is hidden, submit fills the row.
                // Skipping navigates straight to the step 4 route without calling submitThirdStep.
                if (isDriverHasCar) OutlinedButton(
                    onClick = {
                        navController.navigate(Screen.RegisterStep4_FreeDateTime.route)
                    },
                    modifier = Modifier
                        .weight(0.5f)
                        .height(50.dp),
                    shape = RoundedCornerShape(16.dp),
                    border = BorderStroke(1.dp, AppTheme.colors.primaryOrange),
                ) {
                    SkipCarStepLabel()

                }
            }

            Spacer(modifier = Modifier.height(16.dp))


            // Keyed on the thirdStepState object, the effect restarts only if the view model
            // exposes a different object. Its coroutine is cancelled when this content leaves the
            // composition.
            val thirdStepState = viewModel.thirdStepState
            LaunchedEffect(thirdStepState) {
                // Handling the outcome of submitThirdStep is left to this call, which is why it
                // receives isLoading, onNext and context.
                collectThirdStepState(
                    viewModel = viewModel,
                    isLoading = isLoading,
                    onNext = onNext,
                    context = context
                )
            }

        }

    }
}

// Label of the button that leaves this step without storing a car.
@Composable
private fun SkipCarStepLabel() {
    // Orange text matches the outlined button's orange border.
    Text(
        text = "رد شدن",
        color = AppTheme.colors.primaryOrange,
        fontSize = 16.sp,
        fontFamily = FontFamily(Font(R.font.yekan_bakh_bold))
    )
}
