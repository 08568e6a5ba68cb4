/*
 * Builds the documents section of the second registration step: a license-type dropdown, a
 * license-number field and four photo upload rows for the front and back of the national card and
 * the driving license. The class holds no state of its own. The menu flag, the license-number
 * State, the selected document type, the bottom sheet and the coroutine scope all come from the
 * caller. All four upload rows get a getter and a setter over the same currentDocumentType, so
 * they share one selected-type slot along with one sheet and one scope.
 */
package ir.calvarex.calvarex_driver.activity

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ExposedDropdownMenuBox
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import ir.calvarex.calvarex_driver.activity.ViewModel.DriverDocumentsViewModel
import ir.calvarex.calvarex_driver.activity.theme.CalvarexTextField
import kotlinx.coroutines.CoroutineScope

/**
 * Every constructor value is owned by the caller, so recreating this wrapper on recomposition
 * loses nothing as long as the same MutableState and State objects are passed back in.
 */
@OptIn(ExperimentalMaterialApi::class)
class RegisterationScreenStep2DocsItem(
    private val viewModelUpload: DriverDocumentsViewModel,
    private val sheetState: ModalBottomSheetState,
    private val coroutineScope: CoroutineScope,
    private val context: Context,
    private val licenseMenuExpanded: MutableState<Boolean>,
    private val licenseText: String,
    private val textFieldShape: RoundedCornerShape,
    private val licenseOptions: List<Pair<String, Int>>,
    private val licenseNumber: State<String>,
    private val currentDocumentType: MutableState<DocumentType>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Spacer(modifier = Modifier.height(height = 30.dp))
        Box(
            modifier = Modifier
                .padding(horizontal = 20.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            ExposedDropdownMenuBox(
                expanded = licenseMenuExpanded.value,
                onExpandedChange = {
                    licenseMenuExpanded.value = !licenseMenuExpanded.value
                },
                modifier = Modifier.fillMaxWidth(),
            ) {
                LicenseDropdownBoxContent(
                    licenseText,
                    textFieldShape,
                    licenseMenuExpanded,
                    licenseOptions,
                    viewModelUpload
                )
            }
        }
        Spacer(
            modifier = Modifier.height(height = 20.dp)
        )
        // The field reads from licenseNumber but writes to viewModelUpload.licenseNumber. Any edit
        // that would make the text longer than 10 characters is dropped whole, so an 11th digit,
        // or a pasted 12-character string, leaves the previous value unchanged.
        CalvarexTextField(
            value = licenseNumber.value,
            onValueChange = {
                if (it.length <= 10) viewModelUpload.licenseNumber.value = it
            },
            label = "شماره گواهینامه*",
            modifier = Modifier.padding(horizontal = 20.dp),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
        )

        Spacer(modifier = Modifier.height(25.dp))

        // The lambdas read and write currentDocumentType.value when they are called rather than
        // capturing it now, so each row sees the latest selection made by any other row.
        UploadItem(
            DocumentType.NATIONAL_FRONT,
            "عکس روی کارت ملی",
            viewModelUpload,
            { currentDocumentType.value },
            { currentDocumentType.value = it },
            sheetState,
            coroutineScope,
            context
        )

        Spacer(modifier = Modifier.height(25.dp))
        UploadItem(
            DocumentType.NATIONAL_BACK,
            "عکس پشت کارت ملی",
            viewModelUpload,
            { currentDocumentType.value },
            { currentDocumentType.value = it },
            sheetState,
            coroutineScope,
            context
        )
        Spacer(modifier = Modifier.height(25.dp))
        UploadItem(
            DocumentType.LICENSE_FRONT,
            "عکس روی گواهینامه",
            viewModelUpload,
            { currentDocumentType.value },
            { currentDocumentType.value = it },
            sheetState,
            coroutineScope,
            context
        )
        Spacer(modifier = Modifier.height(25.dp))
        UploadItem(
            DocumentType.LICENSE_BACK,
            "عکس پشت گواهینامه",
            viewModelUpload,
            { currentDocumentType.value },
            { currentDocumentType.value = it },
            sheetState,
            coroutineScope,
            context
        )
    }
}
