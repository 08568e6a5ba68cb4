/*
 * Holds a driver's chosen document images and uploads each one, publishing a per-type upload state
 * that the UI can observe. For each upload, uploadSingle copies the picked content Uri into a
 * cache file off the main thread via uriToFile. It then hands that file to RegistrationRepository
 * with a progress callback, and writes Progress, Success or Error into the uploadStates map
 * through updateUploadState. The Uri flows are set from outside and read back by retryUpload.
 * Cache copies are tracked per type in tempFiles, so onCleared or an explicit cleanupTempFiles
 * call can delete any that are left behind.
 */
package ir.calvarex.calvarex_driver.activity.ViewModel

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ir.calvarex.calvarex_driver.activity.DocumentType
import ir.calvarex.calvarex_driver.activity.Model.SignUpSecondStepRequest
import ir.calvarex.calvarex_driver.activity.Repository.RegistrationRepository
import java.io.File
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

@HiltViewModel
class DriverDocumentsViewModel @Inject constructor(
    private val repository: RegistrationRepository
) : ViewModel() {

    /**
     * Always replaced by a new map rather than mutated, so each change is a distinct value the
     * StateFlow emits; a type is absent until its first upload starts.
     */
    private val _uploadStates = MutableStateFlow<Map<DocumentType, UploadState>>(emptyMap())
    val uploadStates: StateFlow<Map<DocumentType, UploadState>> = _uploadStates.asStateFlow()
    val drivingLicenceFrontUri = MutableStateFlow<Uri?>(null)
    val drivingLicenceBackUri = MutableStateFlow<Uri?>(null)
    val nationalCodeFrontUri = MutableStateFlow<Uri?>(null)
    val nationalCodeBackUri = MutableStateFlow<Uri?>(null)
    val nationalCodeFrontFileName = MutableStateFlow<String?>(null)
    val nationalCodeBackFileName = MutableStateFlow<String?>(null)
    val drivingLicenceFrontFileName = MutableStateFlow<String?>(null)
    val drivingLicenceBackFileName = MutableStateFlow<String?>(null)


    /**
     * Holds at most one cache copy per document type, keyed so a later upload of the same type
     * replaces the earlier entry.
     */
    private val tempFiles = mutableMapOf<DocumentType, File>()

    fun uploadSingle(
        context: Context,
        documentType: DocumentType,
        uri: Uri
    ) {
        viewModelScope.launch {
            // Set to zero before the copy starts, so a retry replaces a previous Error or Success
            // at once.
            updateUploadState(documentType, UploadState.Progress(0))

            try {
                val (tempFile, mimeType, fileName) = withContext(Dispatchers.IO) {
                    uriToFile(context, uri)
                }
                // Tracked before the upload starts, so cleanupTempFiles can still delete it if the
                // upload fails or the ViewModel is cleared first. A copy left by an earlier failed
                // upload of this type is deleted as this one replaces it.
                tempFiles.put(documentType, tempFile)?.delete()

                val result = withContext(Dispatchers.IO) {
                    // Skips the network call if the coroutine was cancelled during the copy, and
                    // turns that into a failed Result instead.
                    if (!isActive) return@withContext Result.failure(
                        CancellationException()
                    )

                    repository.uploadDocument(
                        type = documentType.typeInt,
                        file = tempFile,
                        mimeType = mimeType,
                        originalFileName = fileName
                    ) { progress ->
                        launch(Dispatchers.Main) {
                            // Each callback is launched on Main as a child of this withContext
                            // block, which waits for its children before returning. As a result, a
                            // late Progress cannot overwrite the Success or Error written
                            // afterwards.
                            updateUploadState(documentType, UploadState.Progress(progress))
                        }
                    }
                }

                // The temp file is deleted and untracked only on success; after a failure it stays
                // in tempFiles until cleanupTempFiles runs. The map is only touched on the main
                // thread.
                result.onSuccess {
                    withContext(Dispatchers.IO) {
                        tempFile.delete()
                    }
                    tempFiles.remove(documentType)
                    // fileName here is the sanitized name returned by uriToFile, not the
                    // provider's display name.
                    updateUploadState(documentType, UploadState.Success(fileName))
                }.onFailure { error ->
                    updateUploadState(
                        documentType,
                        UploadState.Error(error.message ?: "Unknown error")
                    )
                }

            } catch (e: Exception) {
                // Failures while copying the Uri, such as a stream that cannot be opened, end up
                // here as an Error state.
                updateUploadState(
                    documentType,
                    UploadState.Error(e. message ?: "Unknown error")
                )
            }
        }
    }

    /**
     * Re-uploads from the Uri last stored for that type; if none was stored, nothing happens and
     * the current state is left as it is.
     */
    fun retryUpload(context: Context, documentType: DocumentType) {
        val uri = when (documentType) {
            DocumentType.NATIONAL_FRONT    -> nationalCodeFrontUri.value
            DocumentType.NATIONAL_BACK     -> nationalCodeBackUri.value
            DocumentType.LICENSE_FRONT     -> drivingLicenceFrontUri.value
            DocumentType.LICENSE_BACK      -> drivingLicenceBackUri.value
        }
        uri?.let { uploadSingle(context, documentType, it) }
    }

    private fun updateUploadState(documentType: DocumentType, state: UploadState) {
        // update reruns the lambda if another writer changed the map in between, so concurrent
        // progress and result writes do not drop each other.
        _uploadStates.update { current ->
            current.toMutableMap().apply {
                put(documentType, state)
            }
        }
    }




    override fun onCleared() {
        super.onCleared()
        // پاک کردن فایل‌های موقت
        cleanupTempFiles()
    }

    /**
     * After uploadSingle, only copies from failed or unfinished uploads are still tracked, so
     * those are what get deleted here.
     */
    fun cleanupTempFiles() {
        tempFiles.values.forEach { file ->
            if (file.exists()) {
                file.delete()
            }
        }
        tempFiles.clear()
    }
    /**
     * Reads the whole content into memory and wraps it as a multipart part under the form field
     * File, using the same name lookup and image/jpeg fallback as uriToFile.
     */
    private suspend fun toMultipart(context: Context, uri: Uri): MultipartBody.Part {
        return withContext(Dispatchers.IO) {
            val input = context.contentResolver.openInputStream(uri)!!
            val bytes = input.readBytes()
            input.close()

            val fileName = getFileName(context.contentResolver, uri)
            val mimeType = context.contentResolver.getType(uri) ?: "image/jpeg"
            val requestBody = bytes.toRequestBody(mimeType.toMediaTypeOrNull())

            MultipartBody.Part.createFormData("File", fileName, requestBody)
        }
    }
    private suspend fun uriToFile(
        context: Context,
        uri: Uri
    ): Triple<File, String, String> {
        return withContext(Dispatchers.IO) {
            // دریافت اطلاعاتّ فایل
            val contentResolver = context.contentResolver
            // The extension comes from the MIME type for JPEG, PNG and PDF, otherwise from the
            // file name: image/webp with scan.webp gives .webp, and a name with no dot gives .bin.
            val mimeType = contentResolver.getType(uri) ?: "image/jpeg"
            // The name is later reduced to letters, digits, underscore, dot and hyphen, then cut
            // to 100 characters; for example, my photo (1).jpg becomes my_photo__1_.jpg.
            val fileName = getFileName(contentResolver, uri)

            // تعیین پسوند فایل
            val extension = when (mimeType) {
                "image/jpeg" -> ".jpg"
                "image/png" -> ".png"
                "application/pdf" -> ".pdf"
                else -> if (fileName.contains(".")) fileName.substring(fileName.lastIndexOf(".")) else ".bin"
            }

            //  sanitize فایل
            val safeFileName = fileName
                .replace(Regex("[^a-zA-Z0-9_.-]"), "_")
                .take(100) // محدودیّت نام

            // ایجاد فایل موقّت با نام امن
            val tempFile = File(
                context.cacheDir,
                "upload_${System.currentTimeMillis()}${extension}"
            )

            // کپی محتوا
            tempFile.outputStream().use { output ->
                context.contentResolver.openInputStream(uri)!!.use { input ->
                    input.copyTo(output)
                }
            }

            // The cache file is named only by the current time and the extension; the sanitized
            // name travels separately, as originalFileName for the repository.
            Triple(tempFile, mimeType, safeFileName)
        }
    }

    /**
     * Delegates straight to the repository and must be called from a coroutine.
     */
    suspend fun signUp(body: SignUpSecondStepRequest) = repository.signUpSecondStep(body)

     /**
      * Held for the sign-up form; no code in this class reads licenseType or licenseNumber.
      */
     val licenseType = MutableStateFlow<Int?>(null)
     val licenseNumber = MutableStateFlow("")
          private fun getFileName(contentResolver: ContentResolver, uri: Uri): String {
        // Falls back to the last path segment, or to File when the Uri has none. For content Uris,
        // the provider's DISPLAY_NAME replaces it when the query returns a row that has that
        // column.
        var result = uri.lastPathSegment ?: "File"

        if (uri.scheme == "content") {
            val cursor = contentResolver.query(uri, null, null, null, null)
            cursor?.use {
                val nameIndex = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                if (it.moveToFirst() && nameIndex != -1) {
                    result = it.getString(nameIndex)
                }
            }
        }

        return result
    }
}
