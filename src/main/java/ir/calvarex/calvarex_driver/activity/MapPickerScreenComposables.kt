/*
 * Builds the parts of a map location picker: three pin variants, a confirm label, a move-the-map
 * instruction and a my-location icon. Each is a private composable reached only through a lambda
 * on MapPickerScreenComposables. Text comes either from string resources, following the locale, or
 * from fixed Persian literals. Most colors come from AppTheme.colors, but the tinted pin and the
 * fixed confirm label use literal colors that ignore the theme.
 */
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
 * Text comes from string resources, so it follows the device locale, unlike
 * fixedConfirmLocationLabel which always shows a fixed label. The RowScope receiver lets it fill
 * a row-scoped slot.
 */
@Suppress("ktlint:standard:package-name")
@Composable
private fun MapPickerConfirmLocationLabel(rowScope: RowScope) =
    with(rowScope) {
        // The RowScope is only brought in as receiver; no row modifier such as weight is applied,
        // so the text keeps its content size within the row.
        Text(
            text = stringResource(R.string.confirm_location),
            color = AppTheme.colors.white,
            fontSize = 16.sp,
            fontFamily = FontFamily(Font(R.font.yekan_bakh_bold)),
        )
    }

/**
 * Fills whatever box the caller gives it, so the container, not the icon's default size, sets the
 * pin size.
 */
@Composable
private fun MapPickerLocationPin() {
    Icon(
        imageVector = Icons.Default.LocationOn,
        contentDescription = null,
        modifier = Modifier.fillMaxSize(),
        tint = AppTheme.colors.black,
    )
}

@Composable
private fun MapPickerRaisedLocationPin() {
    // The bottom padding takes 24 dp from the icon's drawing area, so in a 48 dp tall box the pin
    // is painted only in the top 24 dp, smaller and higher than locationPin in the same box.
    val pinModifier =
        Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .padding(bottom = 24.dp)

    Icon(
        imageVector = Icons.Default.LocationOn,
        contentDescription = null,
        modifier = pinModifier,
        tint = AppTheme.colors.black,
    )
}

@Composable
private fun MapPickerTintedLocationPin() {
    // The offset moves the drawing up by 1 dp without changing the space it takes in layout.
    val pinModifier =
        Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .offset(y = (-1).dp)
    // The tint is a fixed ARGB literal, not an AppTheme color, so it stays the same under any
    // theme.
    Icon(
        Icons.Default.LocationOn,
        contentDescription = null,
        tint = Color(0xFF3F51B5), // رنگ فلش انتخاب موقعیت
        modifier = pinModifier,
    )
}

@Composable
private fun MapPickerMoveMapInstruction() {
    Text(
        text = stringResource(R.string.map_move_instruction),
        modifier = Modifier.padding(12.dp),
        fontFamily = FontFamily(Font(R.font.yekan_bakh_regular)),
        fontSize = 14.sp,
        textAlign = TextAlign.Center,
    )
}

@Composable
private fun MapPickerFixedConfirmLocationLabel() {
    // Uses Color.White directly rather than AppTheme.colors.white, and takes no RowScope, so
    // fixedConfirmLocationLabel's receiver goes unused.
    Text(
        "تأیید موقعیت",
        color = Color.White,
        fontSize = 16.sp,
        fontFamily = FontFamily(Font(R.font.yekan_bakh_bold)),
    )
}

@Composable
private fun MapPickerMyLocationIcon() {
    // Unlike the pins, this icon has a content description, so screen readers announce it; with no
    // tint it takes the surrounding content color.
    Icon(Icons.Default.MyLocation, contentDescription = "بازگشت به موقعیت فعلی")
}

@Composable
private fun MapPickerFixedMoveMapInstruction() {
    // Fixed text; moveMapInstruction shows the same layout from string resources.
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
 * recomposition. confirmLocationLabel and fixedConfirmLocationLabel need a RowScope receiver, as
 * in a Button's content slot.
 */
object MapPickerScreenComposables {
    /**
     * Hands its RowScope receiver to the helper as a parameter, since the helper is not an
     * extension.
     */
    @Suppress("ktlint:standard:backing-property-naming")
    internal val confirmLocationLabel: @Composable RowScope.() -> Unit = { MapPickerConfirmLocationLabel(this) }

    @Suppress("ktlint:standard:backing-property-naming")
    internal val locationPin: @Composable () -> Unit = { MapPickerLocationPin() }

    @Suppress("ktlint:standard:backing-property-naming")
    internal val raisedLocationPin: @Composable () -> Unit = { MapPickerRaisedLocationPin() }

    @Suppress("ktlint:standard:backing-property-naming")
    internal val tintedLocationPin: @Composable () -> Unit = { MapPickerTintedLocationPin() }

    @Suppress("ktlint:standard:backing-property-naming")
    internal val moveMapInstruction: @Composable () -> Unit = { MapPickerMoveMapInstruction() }

    @Suppress("ktlint:standard:backing-property-naming")
    internal val fixedConfirmLocationLabel: @Composable RowScope.() -> Unit = { MapPickerFixedConfirmLocationLabel() }

    @Suppress("ktlint:standard:backing-property-naming")
    internal val myLocationIcon: @Composable () -> Unit = { MapPickerMyLocationIcon() }

    @Suppress("ktlint:standard:backing-property-naming")
    internal val fixedMoveMapInstruction: @Composable () -> Unit = { MapPickerFixedMoveMapInstruction() }
}
