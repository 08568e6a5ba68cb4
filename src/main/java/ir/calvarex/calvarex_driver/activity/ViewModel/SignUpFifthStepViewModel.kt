/*
 * Holds a list of auxiliary drivers' details and document URIs as Compose state, and on submit
 * turns it into multipart form parts sent through the repository. submit launches in
 * viewModelScope and builds the parts on the IO dispatcher. During that build, each document URI
 * is copied to a cache file that is recorded in cacheCopies. Once the request returns or anything
 * throws, the finally block deletes those copies. The outcome reaches observers through
 * submissionStatus and isLoading, and index-based edits need a driver already added with
 * addEmptyDriver.
 */
package ir.calvarex.calvarex_driver.activity.ViewModel

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Log
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.calvarex.calvarex_driver.activity.Model.AuxiliaryDriverInfo
import ir.calvarex.calvarex_driver.activity.Repository.DriverRepository
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

@HiltViewModel
class SignUpFifthStepViewModel @Inject constructor(
    private val repository: DriverRepository
) : ViewModel() {

    // لیست داینامیک وضعیت راننده‌ها
    private val _drivers = mutableStateListOf<AuxiliaryDriverInfo>()
    /**
     * Read-only view of the snapshot state list, so Compose readers recompose when an entry is
     * added, replaced or removed.
     */
    val drivers: List<AuxiliaryDriverInfo> get() = _drivers

    // وضعیت ارسال
    private val _submissionStatus = MutableLiveData<Result<Unit>>()
    val submissionStatus: LiveData<Result<Unit>> = _submissionStatus

    private val _isLoading = MutableLiveData(false)
    val isLoading: LiveData<Boolean> = _isLoading

    // Cache copies of the documents of the submission under way, deleted once it ends.
    private val cacheCopies = mutableListOf<File>()

    fun addEmptyDriver() {
        _drivers.add(AuxiliaryDriverInfo())
    }

    /**
     * The lambda receives the current entry and its return value replaces that entry whole; an
     * index outside the list throws IndexOutOfBoundsException.
     */
    fun updateDriver(index: Int, update: (AuxiliaryDriverInfo) -> AuxiliaryDriverInfo) {
        _drivers[index] = update(_drivers[index])
    }

    /**
     * At least one driver always remains: with a single driver, removeDriver(0) does nothing, and
     * an out-of-range index is ignored without error.
     */
    fun removeDriver(index: Int) {
        if (_drivers.size > 1 && index in _drivers.indices) {
            _drivers.removeAt(index)
        }
    }

    fun submit(context: Context) {
        viewModelScope.launch {
            _isLoading.value = true

            // A document that can't be opened fails the submission with its error, as a failed
            // request does.
            val result = try {
                // عملیات IO (تبدیل فایل‌ها) در Thread جداگانه انجام می‌شود
                val parts = withContext(Dispatchers.IO) {
                    buildParts(context, drivers)
                }

                repository.signUpFifthStep(parts)
            } catch (e: Exception) {
                Result.failure(e)
            } finally {
                // The copies are deleted only after the repository call has returned or thrown,
                // because the file request bodies read from these files when the request is
                // written.
                cacheCopies.forEach { it.delete() }
                cacheCopies.clear()
            }

            // postValue hands the result to the main thread later, so observers may see isLoading
            // turn false just before the result arrives.
            _submissionStatus.postValue(result)
            _isLoading.value = false
        }
    }

    private suspend fun buildParts(
        context: Context,
        drivers: List<AuxiliaryDriverInfo>
    ): List<MultipartBody.Part> {

        // Each driver gives six text fields and up to four file parts, keyed by list position; for
        // example, the second driver's name goes under "AuxiliaryDriversInfo[1].FirstName".
        // filterNotNull drops the file parts that toMultipart skipped.
        return drivers.mapIndexed { index, driver ->
            listOf(
                MultipartBody.Part.createFormData("AuxiliaryDriversInfo[$index].FirstName", driver.firstName),
                MultipartBody.Part.createFormData("AuxiliaryDriversInfo[$index].LastName", driver.lastName),
                MultipartBody.Part.createFormData("AuxiliaryDriversInfo[$index].NationalCode", driver.nationalCode),
                MultipartBody.Part.createFormData("AuxiliaryDriversInfo[$index].Mobile", driver.mobile),
                MultipartBody.Part.createFormData("AuxiliaryDriversInfo[$index].DrivingLicenceType", driver.drivingLicenceType.toString()),
                MultipartBody.Part.createFormData(
                    "AuxiliaryDriversInfo[$index].DrivingLicenceNumber",
                    driver.drivingLicenceNumber
                ),

                toMultipart(
                    context,
                    "AuxiliaryDriversInfo[$index].NationalCardDocumentFrontFile",
                    driver.nationalCardDocumentFrontFile
                ),
                toMultipart(
                    context,
                    "AuxiliaryDriversInfo[$index].NationalCardDocumentBackFile",
                    driver.nationalCardDocumentBackFile
                ),
                toMultipart(
                    context,
                    "AuxiliaryDriversInfo[$index].DrivingLicenceDocumentFrontFile",
                    driver.drivingLicenceDocumentFrontFile
                ),
                toMultipart(
                    context,
                    "AuxiliaryDriversInfo[$index].DrivingLicenceDocumentBackFile",
                    driver.drivingLicenceDocumentBackFile
                )
            )
        }.flatten().filterNotNull() // حذف کردن مقادیر نال
    }

    // تابع خصوصی برای تبدیل URI به فایل موقت در IO
    private suspend fun uriToFile(context: Context, uri: Uri): Triple<File, String, String> = withContext(Dispatchers.IO) {
        // When the resolver reports no type, the document is treated as JPEG, which also picks the
        // ".jpg" suffix below.
        val mimeType = context.contentResolver.getType(uri) ?: "image/jpeg"
        val originalFileName = getFileName(context.contentResolver, uri)

        // For other types the suffix is the text after the last dot, without the dot. For example,
        // "scan.heic" gives "heic", and a name with no dot gives ".bin".
        val extension = when (mimeType) {
            "image/jpeg" -> ".jpg"
            "image/png" -> ".png"
            "application/pdf" -> ".pdf"
            else -> originalFileName.substringAfterLast('.', ".bin")
        }

        // Characters other than ASCII letters, digits, "_", "." and "-" become "_", and only the
        // first 100 remain; for example, "my photo.jpg" becomes "my_photo.jpg". This name is sent
        // as the part's filename.
        val sanitizedFileName = originalFileName
            .replace(Regex("[^a-zA-Z0-9_.-]"), "_")
            .take(100)

        // Each copy gets a cache file of its own, named from a unique "upload_" name and the
        // extension, not from the user-supplied name.
        val file = File.createTempFile("upload_", extension, context.cacheDir)

        // انتخاب استراتژی باز کردن ورودی بر اساس نوع URI
        val inputStream = when (uri.scheme) {
            "content" -> context.contentResolver.openInputStream(uri)
                ?: throw FileNotFoundException("Cannot open content URI: $uri")
            "file" -> FileInputStream(File(uri.path ?: throw FileNotFoundException("Invalid file URI: $uri")))
            else -> throw IllegalArgumentException("Unsupported URI scheme: ${uri.scheme} (uri=$uri)")
        }

        // use closes both streams even when the copy throws, and the exception then reaches
        // submit, which records it as a failure.
        inputStream.use { input ->
            FileOutputStream(file).use { output ->
                input.copyTo(output)
            }
        }

        Triple(file, mimeType, sanitizedFileName)
    }

    private suspend fun toMultipart(
        context: Context,
        partName: String,
        uri: Uri?
    ): MultipartBody.Part? {
        // A missing, blank or scheme-less URI leaves that document out of the submission instead
        // of failing it.
        if (uri == null || uri.toString().isBlank() || uri.scheme == null) {
            Log.w("toMultipart", "Skipping invalid URI for $partName: $uri")
            return null
        }

        val (file, mimeType, fileName) = uriToFile(context, uri)
        // The copy is recorded before the body is built, so submit's finally removes it whether or
        // not the request succeeds.
        cacheCopies += file
        val requestBody = file.asRequestBody(mimeType.toMediaTypeOrNull())

        return MultipartBody.Part.createFormData(partName, fileName, requestBody)
    }

    // تابع کمکی برای استخراج نام فایل اصلی از URI
    private fun getFileName(contentResolver: ContentResolver, uri: Uri): String {
        // The last path segment, or "file" without one, serves as the name unless a content URI's
        // query gives a DISPLAY_NAME column in its first row.
        var result = uri.lastPathSegment ?: "file"
        if (uri.scheme == "content") {
            contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                if (cursor.moveToFirst() && nameIndex != -1) {
                    result = cursor.getString(nameIndex)
                }
            }
        }
        return result
    }

    private fun createRequestBody(context: Context, uri: Uri): RequestBody {
        // 1. ساخت یک فایل موقت در حافظه کش اپلیکیشن
        val file = File(context.cacheDir, "temp_${System.currentTimeMillis()}.jpg")

        // 2. کپی کردن محتوا از URI به فایل موقت
        context.contentResolver.openInputStream(uri)?.use { input ->
            file.outputStream().use { output ->
                input.copyTo(output)
            }
        }

        // 3. تبدیل فایل به RequestBody
        return file.asRequestBody("image/*".toMediaTypeOrNull())
    }
}
