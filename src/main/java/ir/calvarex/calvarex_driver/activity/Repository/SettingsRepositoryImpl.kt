package ir.calvarex.calvarex_driver.activity.Repository

import android.content.Context
import android.net.Uri
import android.util.Log

import dagger.hilt.android.qualifiers.ApplicationContext

import ir.calvarex.calvarex_driver.activity.Model.AppSettings
import ir.calvarex.calvarex_driver.activity.RetrofitAPI.ApiService
import ir.calvarex.calvarex_driver.activity.Utils.getBaseUrl

import java.io.File

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

import okhttp3.OkHttpClient
import okhttp3.Request

@Singleton
class SettingsRepositoryImpl @Inject constructor(
    private val  api         : ApiService,
    @ApplicationContext private val context    : Context,
    private val  httpClient  : OkHttpClient,
) : SettingsRepository {

    companion object {
        const val LOGO_PATH     = "/api/driver/DriverAppSettings/GetOrganizationLogo"
        /**
         * Built once when the companion is initialised, so later base URL changes are not picked
         * up.
         */
        val       LOGO_URL      = "${getBaseUrl()}$LOGO_PATH"
        private const val LOGO_FILENAME = "logo.png"
    }

    override suspend fun getAppSettings(): AppSettings = api.getAppSettings()

    /**
     * Both emissions use the same file path; the fragment carries the file's modification time, so a
     * new download is a new Uri and distinctUntilChanged lets it through. Blocking I/O runs on
     * Dispatchers.IO.
     */
    override fun observeLogoUri(): Flow<Uri> = flow<Uri> {
        val destFile = File(context.filesDir, LOGO_FILENAME)

        // Émet le cache local si disponible
        if (destFile.exists()) emit(Uri.fromFile(destFile))

        // Télécharge le logo dans le dossier privé
        try {
            httpClient.newCall(Request.Builder().url(LOGO_URL).build())
                .execute().use { response ->
                    if (!response.isSuccessful) { Log.w("SettingsRepo", "logo download failed: ${response.code}"); return@flow }
                    // A null body skips the write but still emits the file's Uri. The download goes
                    // to a temporary file first, so a broken download leaves the cached logo whole.
                    response.body?.byteStream()?.use { input ->
                        val partFile = File(context.filesDir, "$LOGO_FILENAME.part")
                        partFile.outputStream().use { output -> input.copyTo(output) }
                        partFile.renameTo(destFile)
                    }
                    emit(Uri.fromFile(destFile).buildUpon().fragment("${destFile.lastModified()}").build())
                }
        } catch (e: Exception) {
            // Failures are only logged; the flow completes without error.
            Log.e("SettingsRepo", "error downloading logo", e)
        }
    }
        .distinctUntilChanged()
        .flowOn(Dispatchers.IO)
}
