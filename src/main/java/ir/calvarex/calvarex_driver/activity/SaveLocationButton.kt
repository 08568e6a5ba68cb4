/*
 * Renders a full-width button that stores the chosen map center in the registration view model for
 * one day and slot index, then leaves through onBack.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import ir.calvarex.calvarex_driver.activity.ViewModel.RegistrationViewModels
import ir.calvarex.calvarex_driver.activity.theme.AppTheme

import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView

class SaveLocationButton(
    private val mapView: MapView,
    private val dayName: String,
    private val slotIndex: Int,
    private val viewModel: RegistrationViewModels,
    private val onBack: () -> Unit,
    private val currentMapCenter: MutableState<GeoPoint?>
) {
    @Composable
    operator fun invoke() {
        // This lambda is remembered on every constructor value except currentMapCenter. The .value
        // of currentMapCenter is read when the click runs, so the latest tracked center is used
        // even without a new key.
        val saveLocation: () -> Unit = remember(mapView, dayName, slotIndex, viewModel, onBack) {
            {
                // The tracked center takes priority. Otherwise mapView.mapCenter is used, but the
                // safe cast gives null for any center that is not a GeoPoint. With no center at
                // all, the click does nothing and the screen stays open.
                val center = currentMapCenter.value ?: mapView.mapCenter as? org.osmdroid.util.GeoPoint
                center?.let {
                    android.util.Log.d("MapPicker", "ثبت موقعیت $dayName idx=$slotIndex → ${it.latitude}, ${it.longitude}")
                    viewModel.updateDayLocation(dayName, slotIndex, it.latitude, it.longitude)
                    // This runs only after the view model is updated, so the location is stored
                    // before going back.
                    onBack()
                }
            }
        }
        
        Button(
            onClick = saveLocation,
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            shape = RoundedCornerShape(8.dp),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = AppTheme.colors.primaryOrange
            )
        ) {
            Text(
                text = "ثبت موقعیت مکانی",
                color = Color.White
            )
        }
    }
}
