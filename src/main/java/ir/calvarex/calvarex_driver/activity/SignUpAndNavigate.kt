/*
 * Builds the second sign-up step request from collected form state and submits it through the view
 * model. On success it deletes temporary files, clears isLoading and calls onNext; on failure it
 * clears isLoading and shows the error message as a toast.
 */
package ir.calvarex.calvarex_driver.activity

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import ir.calvarex.calvarex_driver.activity.Model.SignUpSecondStepRequest
import ir.calvarex.calvarex_driver.activity.Utils.CustomToast
import ir.calvarex.calvarex_driver.activity.ViewModel.DriverDocumentsViewModel

suspend fun signUpAndNavigate(
    viewModel: DriverDocumentsViewModel,
    licenseType: State<Int?>,
    licenseNumber: State<String>,
    nationalCodeFrontFileName: State<String?>,
    nationalCodeBackFileName: State<String?>,
    drivingLicenceFrontFileName: State<String?>,
    drivingLicenceBackFileName: State<String?>,
    onNext: () -> Unit,
    isLoading: MutableState<Boolean>,context: Context
) {
    // licenseType must be non-null, or !! throws before any request is sent; missing document file
    // names go out as empty strings.
    val request = SignUpSecondStepRequest(
        drivingLicenceType = licenseType.value!!,
        drivingLicenceNumber = licenseNumber.value,
        nationalCardDocumentFrontFileName = nationalCodeFrontFileName.value ?: "",
        nationalCardDocumentBackFileName = nationalCodeBackFileName.value ?: "",
        drivingLicenceDocumentFrontFileName = drivingLicenceFrontFileName.value ?: "",
        drivingLicenceDocumentBackFileName = drivingLicenceBackFileName.value ?: ""
    )
    // signUp yields a Result, so exactly one branch runs: exceptionOrNull is null on success.
    viewModel.signUp(request).also {
        if (it.isSuccess) {
            viewModel.cleanupTempFiles()
            isLoading.value = false
            onNext()
        }
    }.exceptionOrNull()?.let {
        // Clearing the flag on failure also stops the label from showing its waiting text.
        isLoading.value = false
        CustomToast.showInfo(context, it.localizedMessage)
    }

}
