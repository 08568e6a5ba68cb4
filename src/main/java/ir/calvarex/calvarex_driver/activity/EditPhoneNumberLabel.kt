/*
 * Draws a full-width, right-aligned bold label for editing the phone number; tapping it pops the
 * NavHostController back stack, which returns the user to the previous destination. It needs a
 * RowScope context to be invoked.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

import ir.calvarex.calvarex_driver.R
import ir.calvarex.calvarex_driver.activity.theme.AppTheme

class EditPhoneNumberLabel(
    private val navController: NavHostController
) {
    context(_: RowScope)
    @Composable
    operator fun invoke() {
        // clickable comes before padding, so the touch area covers the full width, including the
        // 10dp end padding.
        Text(
            text = "ویرایش شماره موبایل",
            color = AppTheme.colors.black,
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    // If the back stack has nothing to pop, popBackStack returns false and the tap
                    // does nothing.
                    navController.popBackStack()
                }
                .padding(end = 10.dp),
            textAlign = TextAlign.Right,
            fontFamily = FontFamily(Font(R.font.yekan_bakh_bold))
        )
    }
}
