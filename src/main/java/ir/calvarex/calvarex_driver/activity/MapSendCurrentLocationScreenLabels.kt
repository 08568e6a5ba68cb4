/*
 * Persian labels and messages for a screen that sends the device's location, each a composable
 * lambda kept in a value so a screen can pass it straight into a button, title or body slot. Each
 * draws one Text in the bold yekan_bakh font, building a new FontFamily every time it composes.
 * Where a colour is set, it comes from AppTheme.colors.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp
import ir.calvarex.calvarex_driver.R
import ir.calvarex.calvarex_driver.activity.theme.AppTheme

/**
 * The RowScope receiver lets this fill Row-based slots such as Button content. mapSendConfirmLabel
 * and mapSendSettingsLabel have the same shape; the others take no receiver.
 */
internal val mapSendNextLabel: @Composable RowScope.() -> Unit = { Text(text = "بعدی", color = AppTheme.colors.white, fontSize = 16.sp, fontFamily = FontFamily(Font(R.font.yekan_bakh_bold))) }

/**
 * Same white, 16 sp bold style as the next label, so the two buttons match; the style is written
 * out in each value, so changing one does not change the other.
 */
internal val mapSendConfirmLabel: @Composable RowScope.() -> Unit = { Text(text = "تایید و  ارسال", color = AppTheme.colors.white, fontSize = 16.sp, fontFamily = FontFamily(Font(R.font.yekan_bakh_bold))) }

/**
 * Uses the dark textColor instead of white, and maxLines = 1 keeps the title on one line in a
 * narrow bar instead of wrapping it.
 */
internal val mapSendTitle: @Composable () -> Unit = { Text(text = "ارسال موقعیت", color = AppTheme.colors.textColor, fontSize = 18.sp, fontFamily = FontFamily(Font(R.font.yekan_bakh_bold)), maxLines = 1) }

/**
 * No colour is given, so Material3 Text takes its colour from the text style or from the
 * LocalContentColor of the place it is used.
 */
internal val mapSendLocationNeededText: @Composable () -> Unit = { Text(text = "برای ارسال مسیر خود احتیاج به موقعیت مکانی شما داریم .", fontSize = 16.sp, fontFamily = FontFamily(Font(R.font.yekan_bakh_bold))) }

/**
 * Same text and style as mapSendGpsOffHeading. Editing one does not change the other.
 */
internal val mapSendGpsOffTitle: @Composable () -> Unit = { Text(text = " GPS  خاموش است", color = AppTheme.colors.white, fontSize = 18.sp, fontFamily = FontFamily(Font(R.font.yekan_bakh_bold))) }

/**
 * Label for the button that leads to the device settings; it has the same white, 16 sp bold style
 * as the other button labels.
 */
internal val mapSendSettingsLabel: @Composable RowScope.() -> Unit = { Text(text = "برو به تنظیمات", color = AppTheme.colors.white, fontSize = 16.sp, fontFamily = FontFamily(Font(R.font.yekan_bakh_bold))) }

internal val mapSendGpsOffHeading: @Composable () -> Unit = { Text(text = " GPS  خاموش است", color = AppTheme.colors.white, fontSize = 18.sp, fontFamily = FontFamily(Font(R.font.yekan_bakh_bold))) }

/**
 * White like the GPS-off headings, so it can be read only on a dark or coloured background behind
 * it.
 */
internal val mapSendGpsRequiredText: @Composable () -> Unit = { Text(text = "برای ردیابی باید GPS دستگاه را روشن کنید.", color = AppTheme.colors.white, fontSize = 16.sp, fontFamily = FontFamily(Font(R.font.yekan_bakh_bold))) }
