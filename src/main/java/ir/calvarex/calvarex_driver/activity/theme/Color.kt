/*
 * Named Compose colour constants given as 32-bit ARGB literals with alpha in the top byte. Every
 * one of them is fully opaque except Transparent, whose alpha is zero.
 */
package ir.calvarex.calvarex_driver.activity.theme

import androidx.compose.ui.graphics.Color

// The palette that CalvarexColors draws its defaults from.
val PurpleFigma = Color(0xFF5B4B9A)
val OrangeDefault = Color(0xFFF57C00)
val TurquoiseDefault = Color(0xFF00A99D)
val Transparent = Color(0x00000000)
val Black = Color(0xFF212121)
val OrangeLiteDefault = Color(0xFFFFCC80)
val LightGray = Color(0xFFD6D6D6)
val Gray = Color(0xFF8A8A8A)
val UltraLiteGray = Color(0xFFF2F2F2)
val BackgroundLight = Color(0xFFF7F8FA)
val Green = Color(0xFF2E9E4F)
val Pink = Color(0xFFE91E63)
val Red = Color(0xFFD32F2F)
val Yellow = Color(0xFFFBC02D)
val Blue = Color(0xFF1976D2)
val SkyBlue = Color(0xFF4FC3F7)
