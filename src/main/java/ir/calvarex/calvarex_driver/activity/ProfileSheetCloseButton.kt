/*
 * Renders a 35 dp round white button outlined in the theme's error color, followed by 8 dp of
 * space, inside a lazy list item. Tapping the button hides the modal bottom sheet.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import ir.calvarex.calvarex_driver.activity.theme.AppTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun LazyItemScope.ProfileSheetCloseButton(
    columnScope: ColumnScope,
    coroutineScope: CoroutineScope,
    sheetState: ModalBottomSheetState
) {
    // align comes from ColumnScope, so the passed columnScope supplies it here and pins the button
    // to the column's start edge.
    Surface(
        modifier = with(columnScope) { Modifier.size(35.dp).align(Alignment.Start) },
        shape = CircleShape,
        color = Color.White,
        border = BorderStroke(1.dp, AppTheme.colors.error)
    ) {
        // hide() suspends, so the click launches it in the caller's coroutine scope instead of
        // calling it directly.
        IconButton(
            onClick = { coroutineScope.launch { sheetState.hide() } },
            modifier = Modifier.fillMaxSize(),
            content = CloseSheetIcon
        )
    }
    // Placed after the Surface, this separates the button from whatever follows it in the item.
    Spacer(modifier = Modifier.height(8.dp))
}
