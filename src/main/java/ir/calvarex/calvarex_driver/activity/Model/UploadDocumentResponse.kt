package ir.calvarex.calvarex_driver.activity.Model

/**
 * Reply to a profile document upload; the app reads only whether the call succeeded.
 */
data class UploadDocumentResponse(
    val status: Boolean,
    val message: String
)
