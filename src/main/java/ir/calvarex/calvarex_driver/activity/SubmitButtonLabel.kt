/*
 * Composes the submit button's text, called with a RowScope. It shows a please-wait message while
 * isLoading is true and the next-step label otherwise, in a bold font from the app's resources.
 * Because isLoading.value is read during composition, the label recomposes whenever the flag
 * changes.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import ir.calvarex.calvarex_driver.R

class SubmitButtonLabel(
    private val isLoading: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(rowScope: RowScope) {
        Text(
            text = if (isLoading.value) "لطفا منتظر بمانید" else "مرحله بعد",
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = FontFamily(
                Font(resId = R.font.yekan_bakh_bold)
            )
        )
    }
}
