/*
 * Turns a camera result into a call to onMyProfileResult. The constructor keeps the image URI
 * state, context, view model and both document-type states. Each invoke passes them, with the
 * Boolean, and returns whatever that call returns.
 */
package ir.calvarex.calvarex_driver.activity

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import ir.calvarex.calvarex_driver.activity.ViewModel.ProfileViewModel

/**
 * The MutableState holders themselves are kept, so invoke passes whatever they hold when it runs,
 * not what they held at construction.
 */
class CameraResultHandler(
    val cameraImageUri: MutableState<Uri?>,
    val context: Context,
    val model: ProfileViewModel,
    val driverDocumentType: MutableState<DocumentTypeProfile?>,
    val carDocumentType: MutableState<ProfileViewModel.CarDocumentType?>
) : Function1<Boolean, Any> {
    /**
     * Passes the Boolean, with the captured states, context and view model, to onMyProfileResult.
     */
    override fun invoke(isPictureTaken: Boolean): Any {
        return onMyProfileResult(cameraImageUri, context, model, driverDocumentType, carDocumentType, isPictureTaken)
    }
}
