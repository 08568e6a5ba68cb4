/*
 * Holds the services screen heading as one keyed composable lambda, which callers invoke through
 * its raw Function2 form with a Composer and a changed-flags Int.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import ir.calvarex.calvarex_driver.R
import ir.calvarex.calvarex_driver.activity.theme.AppTheme

// Shared composable lambdas of the services screen, keyed for recomposition.
@Suppress("UNCHECKED_CAST")
object ServicesScreenComposables {

    /**
     * With no scope receiver, the lambda casts to Function2, and the runtime matches it across
     * recompositions by the key 177735317.
     */
    @Suppress("unused")
    internal val title = composableLambdaInstance(177735317, false, @Composable {
        // fillMaxWidth makes the text box span its parent, so TextAlign.Start has room to act; a
        // box wrapped to the text would make the alignment meaningless.
        Text(
            text = "سرویس ها",
            textAlign = TextAlign.Start,
            color = AppTheme.colors.black,
            fontFamily = FontFamily(Font(R.font.yekan_bakh_bold)),
            fontSize = 22.sp,
            modifier = Modifier
                .fillMaxWidth()
        )
    }) as Function2<Composer, Int, Unit>
}
