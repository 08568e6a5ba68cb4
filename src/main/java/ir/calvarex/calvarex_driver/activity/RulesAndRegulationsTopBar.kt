package ir.calvarex.calvarex_driver.activity

import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Top bar that shows RulesAndRegulationsTitle on white, with 7 dp elevation casting its
 * shadow.
 */
internal object RulesAndRegulationsTopBar {
    @Composable
    fun Content() {
        TopAppBar(
            title = {
                RulesAndRegulationsTitle.Content()
            },
            backgroundColor = Color.White,
            elevation = 7.dp
        )
    }
}
