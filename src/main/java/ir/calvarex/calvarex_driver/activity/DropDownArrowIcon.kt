/*
 * Draws a gray drop-down arrow as a composable function object. It reads the shared expanded flag
 * so it recomposes whenever that flag changes, but the arrow, its tint and its missing content
 * description stay the same either way.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

class DropDownArrowIcon(
    private val expanded: MutableState<Boolean>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val arrowDropDown = Icons.Filled.ArrowDropDown
        // Reading the state subscribes this icon to changes of the expanded flag.
        expanded.value
        Icon(
            imageVector = arrowDropDown,
            contentDescription = null,
            tint = Color.Gray.copy(alpha = 0.75f)
        )
    }
}
