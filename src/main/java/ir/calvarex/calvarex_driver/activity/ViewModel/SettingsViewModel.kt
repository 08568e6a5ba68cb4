/*
 * Loads the app settings once, when the view model is created, and publishes them as a nullable
 * state. It also copies the primary and secondary color hex values into PreferenceManager. The
 * color flows are read back from PreferenceManager rather than from the loaded settings, and the
 * logo URI is collected from the repository for the view model's lifetime.
 */
package ir.calvarex.calvarex_driver.activity.ViewModel

import dagger.hilt.android.lifecycle.HiltViewModel
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ir.calvarex.calvarex_driver.activity.Model.AppSettings
import ir.calvarex.calvarex_driver.activity.Repository.SettingsRepository
import ir.calvarex.calvarex_driver.activity.Utils.PreferenceManager
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val settingsRepo: SettingsRepository,
    private val prefManager: PreferenceManager
) : ViewModel() {

    /**
     * Stays null until the first successful load, so collectors must handle a missing value.
     */
    private val _settings = MutableStateFlow<AppSettings?>(null)
    val settings = _settings.asStateFlow()

    init {
        viewModelScope.launch {
            try {
                val s = settingsRepo.getAppSettings()
                _settings.value = s
                // ذخیره رنگ‌ها در PrefManager
                prefManager.saveAppColors(s.primaryColorHex, s.secondaryColorHex)
            } catch (e: Exception) {
                // Failures are ignored; settings stay at their previous value
            }
        }
    }

    val primaryHexFlow: Flow<String?> = prefManager.getPrimaryColorFlow()
    val secondaryHexFlow: Flow<String?> = prefManager.getSecondaryColorFlow()

    /**
     * Eager sharing starts collecting at construction; the value is null until the repository
     * emits.
     */
    val logoUri: StateFlow<Uri?> =
        settingsRepo.observeLogoUri()
            .stateIn(viewModelScope, SharingStarted.Eagerly, null)
}
