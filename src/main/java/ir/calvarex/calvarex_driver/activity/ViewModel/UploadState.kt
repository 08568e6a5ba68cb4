/*
 * Upload status: idle, a percent of progress, the uploaded file's name, or an error message.
 */
package ir.calvarex.calvarex_driver.activity.ViewModel

sealed class UploadState {
    object Idle : UploadState()
    data class Progress(val percent: Int) : UploadState()
    data class Success(val fileName: String) : UploadState()
    data class Error(val message: String) : UploadState()
}
