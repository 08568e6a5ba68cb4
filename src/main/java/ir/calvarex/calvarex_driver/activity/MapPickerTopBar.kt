/*
 * Draws the map picker's top bar, a Material TopAppBar whose title includes the day name and whose
 * back arrow runs the supplied callback. The instance is called like a composable function.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ir.calvarex.calvarex_driver.R
import ir.calvarex.calvarex_driver.activity.theme.AppTheme

/**
 * Holds only what the bar needs: dayName goes verbatim into the title, and onBack is passed
 * straight to the navigation button.
 */
class MapPickerTopBar(
    private val dayName: String,
    private val onBack: () -> Unit
) {
    @Composable
    operator fun invoke() {
        // The title sets its own black colour and bold font resource, so it does not depend on the
        // bar's contentColor.
        TopAppBar(
            title = {
                Text(
                    text = "انتخاب مکان برای $dayName",
                    color = AppTheme.colors.black,
                    fontSize = 18.sp,
                    fontFamily = FontFamily(
                        Font(R.font.yekan_bakh_bold)
                    )
                )
            },
            navigationIcon = {
                IconButton(onClick = onBack) {
                    Icon(
                        Icons.Filled.ArrowBack,
                        contentDescription = "بازگشت"
                    )
                }
            },
            backgroundColor = AppTheme.colors.white,
            contentColor = AppTheme.colors.white,
            elevation = 4.dp
        )
    }
}
