/*
 * Renders the button that submits a trip event. On click it reads the current location and
 * selected event, asks TripEventViewModel to send the event id, description text and coordinates,
 * and then closes the description dialog. Its label comes from SendReportButtonLabel.
 */
package ir.calvarex.calvarex_driver.activity

import android.location.Location
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ir.calvarex.calvarex_driver.activity.Model.TripEventType
import ir.calvarex.calvarex_driver.activity.ViewModel.TripEventViewModel

internal class MapSendCurrentLocationSendButton(
    private val tripViewModel: TripEventViewModel,
    private val currentLocation: MutableState<Location?>,
    private val selectedEvent: MutableState<TripEventType?>,
    private val descriptionInput: MutableState<String>,
    private val showDescDialog: MutableState<Boolean>,
) {
    @Composable
    fun Content() {
        Button(
            onClick = remember(tripViewModel) {
                {
                    val loc = currentLocation.value
                    // Expects selectedEvent to be set whenever a location exists, and when no
                    // location has arrived yet nothing is sent.
                    if (loc != null) {
                        tripViewModel.sendEvent(
                            selectedEvent.value!!.id,
                            descriptionInput.value,
                            loc.latitude,
                            loc.longitude
                        )
                    }
                    // This runs whether or not an event was sent, so the dialog closes in both
                    // cases.
                    showDescDialog.value = false
                }
            },
            modifier = Modifier.height(48.dp),
            shape = RoundedCornerShape(12.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = MaterialTheme.colorScheme.primary,
                contentColor = MaterialTheme.colorScheme.onPrimary
            )
        ) { SendReportButtonLabel() }
    }
}
