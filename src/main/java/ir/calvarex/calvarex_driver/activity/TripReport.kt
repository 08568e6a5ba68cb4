/*
 * Groups a title, message and vector icon into one trip report.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.ui.graphics.vector.ImageVector

data class TripReport(val title: String, val message: String, val icon: ImageVector)
