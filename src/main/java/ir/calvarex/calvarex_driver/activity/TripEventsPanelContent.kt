/*
 * Shows one of three panel bodies chosen from observed states, and is itself a composable lambda
 * over AnimatedVisibilityScope so it can be passed straight in as animated content. The branches
 * are checked in a fixed order: loading first, then error, then the list. Only the list branch
 * uses the three mutable states, which it hands to ReportItemContent so rows can change selection
 * and dialog state.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ir.calvarex.calvarex_driver.activity.Model.TripEventType

/**
 * Content of the animated trip event panel: a progress indicator while loading,
 * an error message when loading failed, otherwise the list of trip events.
 */
internal class TripEventsPanelContent(
    private val tripEvents: State<List<TripEventType>>,
    private val isLoading: State<Boolean>,
    private val error: State<String?>,
    private val selectedEvent: MutableState<TripEventType?>,
    private val descriptionInput: MutableState<String>,
    private val showDescDialog: MutableState<Boolean>,
) : @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke(
        animatedVisibilityScope: AnimatedVisibilityScope,
    ) {
        // Loading is checked first, so an error set while still loading stays hidden until
        // isLoading turns false.
        if (isLoading.value) {
            Box(
                modifier = Modifier.fillMaxWidth().height(100.dp),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator()
            }
        } else if (error.value != null) {
            // Uses the same fixed 100.dp height as the loading box, so the panel keeps its size
            // when loading ends in an error.
            Box(
                modifier = Modifier.fillMaxWidth().height(100.dp),
                contentAlignment = Alignment.Center,
            ) {
                // The error text is appended to a fixed prefix string.
                Text(
                    "\u062e\u0637\u0627 \u062f\u0631 \u062f\u0631\u06cc\u0627\u0641\u062a \u06af\u0632\u0627\u0631\u0634: " +
                        error.value
                )
            }
        } else {
            // The 250.dp cap makes a long list scroll inside the panel, while a short list is only
            // as tall as its rows.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = 250.dp)
                    .padding(horizontal = 8.dp),
            ) {
                // One helper is built for each composition of the list and shared by every row, so
                // all rows read the same list value and states.
                val reportItems = ReportItemContent(
                    tripEvents.value,
                    selectedEvent,
                    descriptionInput,
                    showDescDialog,
                )
                // The count comes from the same list value given to reportItems, so every index is
                // in range; an empty list shows no rows and no message.
                items(tripEvents.value.size) { index ->
                    // Selecting an event opens the description dialog with an empty input
                    with(reportItems) { Content(index) }
                }
            }
        }
    }
}
