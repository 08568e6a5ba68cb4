/*
 * Hosts the app's Compose UI: Hilt injects the preference manager and API service, the location
 * view model comes from the activity's view model store, and onCreate shows the themed navigation
 * content built from that view model and this activity.
 */
package ir.calvarex.calvarex_driver.activity

import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels

import dagger.hilt.android.AndroidEntryPoint

import ir.calvarex.calvarex_driver.activity.RetrofitAPI.ApiService
import ir.calvarex.calvarex_driver.activity.Utils.PreferenceManager
import ir.calvarex.calvarex_driver.activity.ViewModel.LocationViewModel
import ir.calvarex.calvarex_driver.activity.theme.AppTheme

import javax.inject.Inject

/**
 * The generated Hilt_MainActivity base performs the field injection, so the class must extend it.
 */
@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {

    @Inject
    lateinit var prefManager: PreferenceManager

    @Inject
    lateinit var apiService: ApiService

    /**
     * viewModels() creates the model on first access and keeps the same instance across
     * configuration changes.
     */
    private val locationViewModel: LocationViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Calling super first lets the generated base fill the @Inject fields before anything uses
        // them.
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                // NavHostContent(...) builds a value that is then invoked inside the theme.
                NavHostContent(locationViewModel, this)()
            }
        }
    }
}
