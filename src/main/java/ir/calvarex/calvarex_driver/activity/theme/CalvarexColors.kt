/*
 * Holds one palette of named Compose colors as an immutable value, with a default for every slot
 * so that a caller overrides only the slots it needs.
 */
package ir.calvarex.calvarex_driver.activity.theme

import androidx.compose.ui.graphics.Color

/**
 * enableButton, icons and primaryColor default to whatever primaryOrange is given, so overriding
 * it recolors them too. Background takes TurquoiseDefault directly and does not follow
 * primaryPersian.
 */
data class CalvarexColors(
    val primaryPurple: Color = PurpleFigma,
    val primaryOrange: Color = OrangeDefault,
    val primaryPersian: Color = TurquoiseDefault,
    val trans: Color = Transparent,
    val background:Color = TurquoiseDefault,
    val white: Color = Color.White,
    val black: Color = Black,
    val enableButton : Color = primaryOrange,
    val disableButton : Color = OrangeLiteDefault,
    val border : Color = LightGray,
    val hint : Color = Gray,
    val grayBG : Color = UltraLiteGray,
    val grayBGLite : Color = BackgroundLight,
    val text : Color = Color.White,
    val icons : Color = primaryOrange,
    val textEnableButton : Color = Color.White,
    val textDisableButton : Color = Color.Black,
    val trueCheckBox :Color= Green,
    val success : Color = Green,
    val pink : Color = Pink,
    val error : Color = Red,
    val warning : Color = Yellow,
    val info : Color = Blue,
    val skyBlue : Color = SkyBlue,
    val textColor : Color = Color.White,
    val primaryColor : Color = primaryOrange,
)
