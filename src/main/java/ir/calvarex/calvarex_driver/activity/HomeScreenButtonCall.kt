package ir.calvarex.calvarex_driver.activity

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

// Holds homeScreenButton()'s arguments and draws it with them when invoked.
class HomeScreenButtonCall(
    private val onClick: () -> Unit,
    private val containerColor: Long,
    private val contentColor: Long,
    private val enabled: Boolean,
    private val content: @Composable (() -> Unit),
    private val text: String,
    private val selected: Boolean,
    private val onLongClick: (() -> Unit),
    private val modifier: Modifier,
    private val changed: Int,
    private val defaultFlags: Int
) {

    /**
     * Draws homeScreenButton() with the captured arguments. changed and defaultFlags are
     * not passed on; the Compose compiler passes its own flags.
     */
    @Composable
    operator fun invoke() = homeScreenButton(
        onClick = onClick,
        containerColor = containerColor,
        contentColor = contentColor,
        enabled = enabled,
        content = content,
        text = text,
        selected = selected,
        onLongClick = onLongClick,
        modifier = modifier
    )

}
