package ir.calvarex.calvarex_driver.activity

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

// Recomposition callback that calls homeScreenButton() again with its captured arguments.
class HomeScreenButtonLambda(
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
) : Function2<Composer?, Int, Any> {

    /**
     * Only the second argument varies between calls. It goes in as changed1, while changed and
     * defaultFlags keep the values captured when this callback was built. The composer is passed
     * through even when null.
     */
    override fun invoke(
        composer: Composer?,
        force: Int
    ): Any = homeScreenButton(
        onClick = onClick,
        containerColor = containerColor,
        contentColor = contentColor,
        enabled = enabled,
        content = content,
        text = text,
        selected = selected,
        onLongClick = onLongClick,
        modifier = modifier,
        changed = changed,
        defaultFlags = defaultFlags,
        composer = composer,
        changed1 = force
    )

}
