/*
 * Shows one slot's end time as a single bold line of text, and shows a fixed label instead while
 * the end time is still empty.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import ir.calvarex.calvarex_driver.R
import ir.calvarex.calvarex_driver.activity.Model.FreeSlot

private class ExpandableDayCardEndTime(
    private val slot: FreeSlot
) {

    /**
     * A getter, so a new FontFamily is built on each read.
     */
    private val fontFamily: FontFamily
        get() = FontFamily(Font(resId = R.font.yekan_bakh_bold))

    private val unspecifiedText: String = "تا ساعت"

    @Composable
    operator fun invoke(scope: RowScope) {
        val endTime = slot.endTime
        // Only an empty string counts as unset; any other value, even spaces, is shown as it is.
        val displayText = if (endTime.isEmpty()) unspecifiedText else endTime

        // Cut to one line with an ellipsis; the other style values are left unspecified, so they
        // come from the current text style.
        Text(
            text = displayText,
            fontFamily = fontFamily,
            color = Color.Unspecified,
            fontSize = TextUnit.Unspecified,
            fontStyle = null,
            fontWeight = null,
            textDecoration = null,
            textAlign = null,
            lineHeight = TextUnit.Unspecified,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            minLines = 1,
            letterSpacing = TextUnit.Unspecified
        )
    }
}
