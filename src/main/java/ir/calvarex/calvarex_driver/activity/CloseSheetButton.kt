package ir.calvarex.calvarex_driver.activity

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class CloseSheetButton(
    private val coroutineScope: CoroutineScope,
    private val sheetState: ModalBottomSheetState,
) {
    @Composable
    fun Content() {
        // hide() suspends, so it is launched in the held scope. Full size makes the whole area a
        // tap target that closes the sheet.
        IconButton(
            onClick = { coroutineScope.launch { sheetState.hide() } },
            modifier = Modifier.fillMaxSize(),
            content = CloseSheetIcon)
    }
}
