/*
 * Renders the second registration step, where the driver uploads identity and licence documents
 * and submits them. Content lays out a heading, then a rounded panel that holds a scrollable form
 * built by RegisterationScreenStep2DocsItem, then a fixed submit button. Upload progress, licence
 * fields and chosen file names live in State objects owned by the caller and are only read here.
 * The one exception is isLoading, which the click handler sets before it starts the submit
 * coroutine. On click, the documents are checked first and the licence type and number second, and
 * only when both checks pass does signUpAndNavigate run in the caller's coroutineScope.
 */
package ir.calvarex.calvarex_driver.activity

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ir.calvarex.calvarex_driver.R
import ir.calvarex.calvarex_driver.activity.Utils.CustomToast
import ir.calvarex.calvarex_driver.activity.ViewModel.DriverDocumentsViewModel
import ir.calvarex.calvarex_driver.activity.ViewModel.UploadState
import ir.calvarex.calvarex_driver.activity.theme.AppTheme

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Holds no state of its own, since every dependency comes from the caller. The upload map, licence
 * values and file names arrive as State rather than plain values, so the click handler reads their
 * values at the moment of the click, not the values they had when this object was built.
 */
internal class RegisterationScreenStep2DocsContent(
    private val columnScope: ColumnScope,
    private val licenseText: String,
    private val textFieldShape: RoundedCornerShape,
    private val viewModelUpload: DriverDocumentsViewModel,
    private val licenseNumber: State<String>,
    private val sheetState: ModalBottomSheetState,
    private val coroutineScope: CoroutineScope,
    private val context: Context,
    private val uploadStates: State<Map<DocumentType, UploadState>>,
    private val licenseType: State<Int?>,
    private val nationalCodeFrontFileName: State<String?>,
    private val nationalCodeBackFileName: State<String?>,
    private val drivingLicenceFrontFileName: State<String?>,
    private val drivingLicenceBackFileName: State<String?>,
    private val onNext: () -> Unit,
    private val licenseMenuExpanded: MutableState<Boolean>,
    private val licenseOptions: List<Pair<String, Int>>,
    private val currentDocumentType: MutableState<DocumentType>,
    private val isLoading: MutableState<Boolean>
) {
    /**
     * Emits its children straight into the caller's layout. It must run inside the Column whose
     * scope was passed as columnScope, or the weight on the Box has no effect.
     */
    @Composable
    fun Content() {
        Spacer(Modifier.height(30.dp))
        // The heading and hint sit outside the weighted panel, so they keep their natural height
        // and the panel below takes whatever height is left.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                "ثبت مدارک",
                modifier = Modifier.fillMaxWidth(), // Fill width for center alignment
                color = AppTheme.colors.text,
                fontSize = 28.sp, // Larger font size for emphasis
                fontFamily = FontFamily(Font(R.font.yekan_bakh_fa_num_extra_bold)),
                textAlign = TextAlign.Center
            )

            Spacer(Modifier.height(5.dp))

            Text(
                "لطفا عکس با کیفیت و زاویه مناسب بارگذاری کنید",
                modifier = Modifier.fillMaxWidth(), // Fill width for center alignment
                color = AppTheme.colors.text,
                fontFamily = FontFamily(Font(R.font.yekan_bakh_medium)),
                textAlign = TextAlign.Center
            )
        }
        Spacer(Modifier.height(50.dp))
        Box(
            // Takes the remaining height of the enclosing column
            modifier = with(columnScope) {
                // weight is defined only as a ColumnScope extension, and Content has no such
                // receiver, so the stored scope is brought in with `with` to reach it.
                Modifier
                    .wrapContentHeight()
                    .weight(1f)
            }
                .background(
                    color = AppTheme.colors.grayBGLite,
                    shape = RoundedCornerShape(
                        topStart = 30.dp, topEnd = 30.dp,
                        bottomEnd = 0.dp, bottomStart = 0.dp
                    )
                ),
            contentAlignment = Alignment.TopStart
        ) {
            // This column splits the panel in two. The LazyColumn's weight makes it take all the
            // height left after the button and the bottom spacer are measured, which keeps the
            // button pinned at the bottom while the form scrolls above it.
            Column(
                Modifier
                    .fillMaxSize()
                    .padding(top = 1.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Main scrollable content
                LazyColumn(
                    Modifier
                        .fillMaxSize()
                        .weight(1f)
                        .padding(20.dp)
                ) {
                    // The whole form is a single lazy item. RegisterationScreenStep2DocsItem is
                    // built with the shared view model and states, then invoked with this item
                    // scope.
                    item {
                        RegisterationScreenStep2DocsItem(
                            viewModelUpload, sheetState, coroutineScope, context,
                            licenseMenuExpanded, licenseText, textFieldShape, licenseOptions,
                            licenseNumber, currentDocumentType
                        )(this)
                    }
                }

                // Submit button fixed at bottom
                Button(
                    onClick = {
                        // Check if all documents are uploaded
                        val missingDocuments = DocumentType.values().filter { docType ->
                            uploadStates.value[docType] !is UploadState.Success
                        }

                        if (missingDocuments.isNotEmpty()) {
                            // A document type counts as missing when its map entry is absent,
                            // because the lookup then yields null, or when it holds any state
                            // other than Success, such as an upload still in progress. The names
                            // are joined with the default ", " separator, so two missing types A
                            // and B give "A, B" appended to the message.
                            val missingDocNames = missingDocuments.map { docType ->
                                docType.persianName()
                            }.joinToString()
                            CustomToast.showInfo(context, "لطفا مدارک زیر را آپلود کنید: $missingDocNames")
                            // Returning here leaves isLoading untouched and skips the licence
                            // check. So only the document message shows, even when the licence
                            // fields are also empty.
                            return@Button
                        }

                        // Check if license type and number are provided
                        if (licenseType.value == null || licenseNumber.value.isBlank()) {
                            // Reached only after every document type is Success. A licence number
                            // made only of spaces counts as blank and is rejected just like an
                            // empty one.
                            CustomToast.showInfo(context, "لطفا نوع و شماره گواهینامه را وارد کنید")
                            return@Button
                        }

                        // Run the submit flow in the background
                        isLoading.value = true
                        coroutineScope.launch {
                            // isLoading is set to true before the launch. Because the button's
                            // enabled flag reads it, the button is disabled on the next
                            // recomposition, which blocks repeat submissions for as long as the
                            // value stays true. The coroutine runs in the caller's scope, so
                            // cancelling that scope also cancels the submit.
                            signUpAndNavigate(
                                viewModelUpload,
                                licenseType,
                                licenseNumber,
                                nationalCodeFrontFileName,
                                nationalCodeBackFileName,
                                drivingLicenceFrontFileName,
                                drivingLicenceBackFileName,
                                onNext, isLoading, context
                            )
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 36.dp)
                        .height(50.dp),
                    enabled = !isLoading.value,
                    shape = RoundedCornerShape(16.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = AppTheme.colors.primaryOrange
                    )
                ) {
                    // The label receives the same isLoading state that drives the enabled flag,
                    // not a copy of its value.
                    NextButtonLabel(isLoading)
                }
                Spacer(Modifier.height(20.dp))
            } // End of Column
        } // End of Box
    }
}
