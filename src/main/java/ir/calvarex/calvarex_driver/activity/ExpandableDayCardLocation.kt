/*
 * Shows whether a location has been picked for one slot, using one of two fixed labels in a single
 * bold line of text.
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

private class ExpandableDayCardLocation(
    private val slot: FreeSlot
) {

    /**
     * A getter, so a new FontFamily is built on each read.
     */
    private val fontFamily: FontFamily
        get() = FontFamily(Font(resId = R.font.yekan_bakh_bold))

    @Composable
    operator fun invoke(scope: RowScope) {
        // Only latitude is read: a non-null latitude picks the first label and null picks the
        // second; no other field of the slot matters here.
        val label = if (slot.latitude != null) "انتخاب شد" else "موقعیت"
        // One line, ellipsized when too long.
        Text(
            text = label,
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
