/*
 * Supplies the body of a map button as a fixed row-scoped composable lambda, stored as a value on
 * a singleton rather than declared as a function.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Map
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.calvarex.calvarex_driver.R
import ir.calvarex.calvarex_driver.activity.theme.AppTheme

/**
 * Because this is an object, the lambda is created once and shared by every caller; it takes no
 * parameters, so its icon, spacing and text can only change by editing it here.
 */
object HomeShowMapButtonContent {

    /**
     * Row content: a 24dp map icon, an 8dp gap, then the "Show map" label. Icon and text both use
     * AppTheme.colors.white, so changing that color changes both.
     */
    val content: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Default.Map,
            contentDescription = "Map",
            modifier = Modifier.size(24.dp),
            tint = AppTheme.colors.white
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = "نمایش نقشه",
            color = AppTheme.colors.white,
            fontSize = 16.sp,
            fontFamily = FontFamily(Font(R.font.yekan_bakh_bold))
        )
    }

}
