/*
 * Material (not Material3) Typography that makes one bundled font resource the default family for
 * every text style.
 */
package ir.calvarex.calvarex_driver.ui.theme

import androidx.compose.material.Typography
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily

import ir.calvarex.calvarex_driver.R

val Typography = Typography(defaultFontFamily = FontFamily(Font(R.font.yekan_bakh_medium)))
