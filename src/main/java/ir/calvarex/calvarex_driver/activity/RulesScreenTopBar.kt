/*
 * Draws a white, raised top app bar with a fixed Persian title and a back arrow. Tapping the arrow
 * runs the callback given to the constructor.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import ir.calvarex.calvarex_driver.R
import ir.calvarex.calvarex_driver.ui.theme.Typography

/**
 * The caller supplies the back action, and the bar does no navigation of its own.
 */
class RulesScreenTopBar(private val onBackClicked: () -> Unit) {
    @Composable
    operator fun invoke() {
        TopAppBar(
            title = {
                    Text(text = "ثبت نام", style = Typography.h5)
            },
            backgroundColor = Color.White,
            navigationIcon = {
                IconButton(onClick = onBackClicked) {
                    // The black tint replaces the drawable's own colours, so the icon stays
                    // visible against the white bar.
                    Icon(
                        painter = painterResource(id = R.drawable.ic_back),
                        contentDescription = "back icon",
                        tint = Color.Black
                    )
                }
            },
            actions = {},
            elevation = 7.dp
        )
    }

}
