package ir.calvarex.calvarex_driver.activity

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.MyLocation
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.calvarex.calvarex_driver.R
import ir.calvarex.calvarex_driver.activity.theme.AppTheme

/**
 * Text comes from string resources, so it follows the device locale, unlike lambda6 which always
 * shows a fixed label. The RowScope receiver lets it fill a row-scoped slot.
 */
@Suppress("ktlint:standard:package-name")
@Composable
private fun mapPickerLambda1(rowScope: RowScope) =
    with(rowScope) {
        Text(
            text = stringResource(R.string.confirm_location),
            color = AppTheme.colors.white,
            fontSize = 16.sp,
            fontFamily = FontFamily(Font(R.font.yekan_bakh_bold)),
        )
    }

/**
 * fillMaxSize stretches the pin to whatever bounds the caller gives. A null contentDescription
 * makes it decorative, so screen readers skip it.
 */
@Composable
private fun mapPickerLambda2() {
    Icon(
        imageVector = Icons.Default.LocationOn,
        contentDescription = null,
        modifier = Modifier.fillMaxSize(),
        tint = AppTheme.colors.black,
    )
}

@Composable
private fun mapPickerLambda3() {
    // The 24.dp bottom padding shrinks the drawing area from below. The icon is centered in what
    // remains, so it sits 12.dp above the container's center.
    val bouncingCenterPuFlash =
        Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .padding(bottom = 24.dp)

    Icon(
        imageVector = Icons.Default.LocationOn,
        contentDescription = null,
        modifier = bouncingCenterPuFlash,
        tint = AppTheme.colors.black,
    )
}

@Composable
private fun mapPickerLambda4() {
    // The offset moves the drawn icon up 1.dp without changing its measured size.
    val locationCenterLocationOn =
        Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .offset(y = (-1).dp)
    // A fixed color instead of AppTheme, so this pin looks the same under any theme.
    Icon(
        Icons.Default.LocationOn,
        contentDescription = null,
        tint = Color(0xFF3F51B5), // رنگ فلش انتخاب موقعیت
        modifier = locationCenterLocationOn,
    )
}

@Composable
private fun mapPickerLambda5() {
    Text(
        text = stringResource(R.string.map_move_instruction),
        modifier = Modifier.padding(12.dp),
        fontFamily = FontFamily(Font(R.font.yekan_bakh_regular)),
        fontSize = 14.sp,
        textAlign = TextAlign.Center,
    )
}

/**
 * Fixed text and Color.White, so this label ignores both locale and AppTheme.
 */
@Composable
private fun mapPickerLambda6() {
    Text(
        "تأیید موقعیت",
        color = Color.White,
        fontSize = 16.sp,
        fontFamily = FontFamily(Font(R.font.yekan_bakh_bold)),
    )
}

@Composable
private fun mapPickerLambda7() {
    // This is the only icon here with a contentDescription, so screen readers announce it.
    Icon(Icons.Default.MyLocation, contentDescription = "بازگشت به موقعیت فعلی")
}

@Composable
private fun mapPickerLambda8() {
    // Fixed text; lambda5 shows the same layout from string resources.
    Text(
        "نقشه را حرکت دهید تا موقعیت مورد نظر را انتخاب کنید",
        modifier = Modifier.padding(12.dp),
        fontSize = 14.sp,
        fontFamily = FontFamily(Font(R.font.yekan_bakh_regular)),
        textAlign = TextAlign.Center,
    )
}

/**
 * Each lambda is built once and kept here, so callers pass the same instance on every
 * recomposition. lambda1 and lambda6 need a RowScope receiver, as in a Button's content slot.
 */
object MapPickerScreenComposables {
    @Suppress("ktlint:standard:backing-property-naming")
    internal val lambda1: @Composable RowScope.() -> Unit = { mapPickerLambda1(this) }

    @Suppress("ktlint:standard:backing-property-naming")
    internal val lambda2: @Composable () -> Unit = { mapPickerLambda2() }

    @Suppress("ktlint:standard:backing-property-naming")
    internal val lambda3: @Composable () -> Unit = { mapPickerLambda3() }

    @Suppress("ktlint:standard:backing-property-naming")
    internal val lambda4: @Composable () -> Unit = { mapPickerLambda4() }

    @Suppress("ktlint:standard:backing-property-naming")
    internal val lambda5: @Composable () -> Unit = { mapPickerLambda5() }

    @Suppress("ktlint:standard:backing-property-naming")
    internal val lambda6: @Composable RowScope.() -> Unit = { mapPickerLambda6() }

    @Suppress("ktlint:standard:backing-property-naming")
    internal val lambda7: @Composable () -> Unit = { mapPickerLambda7() }

    @Suppress("ktlint:standard:backing-property-naming")
    internal val lambda8: @Composable () -> Unit = { mapPickerLambda8() }
}
