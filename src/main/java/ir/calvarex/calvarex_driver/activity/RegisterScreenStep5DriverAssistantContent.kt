/*
 * Builds the assistant driver documents step of sign-up as Compose UI: a centered title and hint,
 * then a rounded panel holding a lazy list with one item per entry in drivers, a trailing
 * add-driver item, and a submit and skip button row. The class keeps the caller's state and
 * collaborators and hands the same instances to DriverItemContent and AddDriverButtonItem, so
 * every item reads one drivers list and writes one currentDriverIndex and currentDocumentType.
 * isLoading gates both buttons and, while true, stacks a looping Lottie loader over the panel.
 * invoke() must run inside the Column whose scope was passed in.
 */
package ir.calvarex.calvarex_driver.activity

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import ir.calvarex.calvarex_driver.R
import ir.calvarex.calvarex_driver.activity.Model.AuxiliaryDriverInfo
import ir.calvarex.calvarex_driver.activity.ViewModel.SignUpFifthStepViewModel
import ir.calvarex.calvarex_driver.activity.theme.AppTheme
import kotlinx.coroutines.CoroutineScope

/**
 * The ColumnScope is held as a field because weight is a ColumnScope member extension; without it
 * the panel below could not claim the leftover height of the caller's Column.
 */
@OptIn(ExperimentalMaterialApi::class)
internal class RegisterScreenStep5DriverAssistantContent(
    private val columnScope: ColumnScope,
    private val isLoading: State<Boolean>,
    private val viewModel: SignUpFifthStepViewModel,
    private val coroutineScope: CoroutineScope,
    private val sheetState: ModalBottomSheetState,
    private val submissionStatus: State<Result<Unit>?>,
    private val drivers: State<List<AuxiliaryDriverInfo>>,
    private val currentDriverIndex: MutableState<Int>,
    private val currentDocumentType: MutableState<String>,
    private val context: Context ,
    private val navController: NavController ,
) {
    /**
     * As an operator the instance is called like a composable, for example
     * RegisterScreenStep5DriverAssistantContent(...)() inside the caller's Column, and all
     * children are emitted straight into that Column.
     */
    @Composable
    operator fun invoke() {
        Spacer(modifier = Modifier.height(30.dp))
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 0.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "ثبت مدارک کمک راننده",
                modifier = Modifier.fillMaxWidth(),
                color = AppTheme.colors.text,
                fontSize = 28.sp,
                fontFamily = FontFamily(
                    Font(
                        R.font.yekan_bakh_fa_num_extra_bold
                    )
                ),
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(5.dp))
            Text(
                text = "لطفا اطلاعات را بصورت دقیق وارد کنید و عکس ها کیفیت و زاویه مناسبی داشته باشند",
                modifier = Modifier.fillMaxWidth(),
                color = AppTheme.colors.text,
                fontFamily = FontFamily(
                    Font(
                        R.font.yekan_bakh_medium
                    )
                ),
                textAlign = TextAlign.Center
            )
        }
        Spacer(modifier = Modifier.height(50.dp))
        // with(columnScope) gives weight(1f), so the panel fills whatever height remains after the
        // header and the 30 and 50 dp spacers; wrapContentHeight comes first and weight then sets
        // the final size.
        Box(
            modifier = with(columnScope) {
                Modifier
                    .wrapContentHeight()
                    .weight(1f)
            }
                .background(
                    color = AppTheme.colors.grayBGLite,
                    shape = RoundedCornerShape(
                        topStart = 30.dp,
                        topEnd = 30.dp,
                        bottomEnd = 0.dp,
                        bottomStart = 0.dp
                    )
                ),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = 1.dp)
            ) {
                // weight(1f) here uses the inner Column's own scope, so the list takes the space
                // above the button row and the buttons stay fixed at the bottom of the panel
                // instead of scrolling away.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .weight(1f)
                        .padding(20.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    // Reading drivers.value.size recomposes the list when the State changes. Each
                    // item receives only its index plus the shared State objects, not the element;
                    // three drivers give indices 0, 1 and 2, and the add button becomes a fourth
                    // item.
                    items(drivers.value.size) { index ->
                        DriverItemContent(
                            index = index,
                            isLoading = isLoading,
                            viewModel = viewModel,
                            coroutineScope = coroutineScope,
                            sheetState = sheetState,
                            drivers = drivers,
                            currentDriverIndex = currentDriverIndex,
                            currentDocumentType = currentDocumentType,
                        )
                    }
                    // Added after the driver items, so it is always the last row and is still
                    // shown when drivers is empty.
                    item {
                        AddDriverButtonItem(
                            isLoading = isLoading,
                            viewModel = viewModel,
                            submissionStatus = submissionStatus
                        )
                    }
                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 36.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Submit is guarded twice: enabled turns the button off while loading, and the
                    // onClick check also drops a click that arrives before the recomposition with
                    // the new isLoading value.
                    Button(
                        onClick = {
                            if (!isLoading.value) {
                                // The Context comes from the constructor; this screen does not
                                // read a return value here, and submissionStatus is only handed to
                                // AddDriverButtonItem.
                                viewModel.submit(context)
                            }
                        },
                        modifier = Modifier
                            .weight(1f)
                            .height(50.dp),
                        enabled = !isLoading.value,
                        shape = RoundedCornerShape(16.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = AppTheme.colors.primaryOrange
                        )
                    ) {
                        // The label receives the State itself rather than its value, so it can
                        // switch its content when loading starts or stops.
                        ButtonLabel(isLoading = isLoading)
                    }
                    // Weights 1f and 0.5f split the row width two to one between submit and skip,
                    // after the 12 dp gap.
                    OutlinedButton(
                        onClick = {
                            if (!isLoading.value) {
                                // Skip goes straight to the success route without calling submit,
                                // so entries not yet submitted are not sent from this button.
                                navController.navigate(Screen.SuccessScreen.route)
                            }
                        },
                        modifier = Modifier
                            .weight(0.5f)
                            .height(50.dp),
                        enabled = !isLoading.value,
                        shape = RoundedCornerShape(16.dp),
                        border = BorderStroke(
                            1.dp, AppTheme.colors.primaryOrange
                        )
                    ) {
                        // this is the RowScope of the OutlinedButton's content slot, passed so the
                        // shared label can lay itself out inside the button.
                        RegisterScreenStep5Composables.skipButtonLabel(this)
                    }
                }
                Spacer(modifier = Modifier.height(20.dp))
            }
            // Shown only while isLoading is true, over the list and the buttons. Leaving
            // composition also stops the looping animation.
            if (isLoading.value) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            color = AppTheme.colors.grayBGLite
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    // The composition loads from the raw resource asynchronously and is null until
                    // ready, so LottieAnimation draws nothing for the first frames.
                    val composition by rememberLottieComposition(
                        LottieCompositionSpec.RawRes(R.raw.loading_page)
                    )
                    // IterateForever keeps progress cycling from 0 to 1 for as long as this branch
                    // stays composed.
                    val progress by animateLottieCompositionAsState(
                        composition = composition,
                        iterations = LottieConstants.IterateForever
                    )
                    // The 150 dp animation sits centered on a fillMaxSize box with the panel
                    // colour, which hides the list and buttons underneath while loading.
                    LottieAnimation(
                        composition = composition,
                        progress = progress,
                        modifier = Modifier.size(150.dp)
                    )
                }
            }
        }
    }
}
