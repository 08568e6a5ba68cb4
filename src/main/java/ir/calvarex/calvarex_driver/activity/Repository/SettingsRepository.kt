package ir.calvarex.calvarex_driver.activity.Repository

import android.net.Uri

import ir.calvarex.calvarex_driver.activity.Model.AppSettings

import kotlinx.coroutines.flow.Flow

interface SettingsRepository {
    /**
     * The implementation has no error handling, so network exceptions reach the caller.
     */
    suspend fun getAppSettings(): AppSettings
    /** Émet l'URI locale disponible en cache, puis la mise à jour si téléchargement réussi. */
    fun observeLogoUri(): Flow<Uri>
}
