package ir.calvarex.calvarex_driver.activity

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.calvarex.calvarex_driver.R
import ir.calvarex.calvarex_driver.activity.theme.AppTheme

// Shared composable lambdas of the driver-assistant registration step, keyed for recomposition.
@Suppress("UNCHECKED_CAST")
object RegisterScreenStep5Composables {

    /**
     * Lambdas with a scope receiver are plain composable lambdas: a composableLambdaInstance cast
     * to Function3 fails Kotlin's arity check at run time, since the instance is also a Function2.
     */
    @Suppress("unused")
    internal val successRowText: @Composable RowScope.() -> Unit = {
        val fontFamily = FontFamily(Font(R.font.yekan_bakh_medium))
        // This is the same text as successCardText. This variant takes a RowScope receiver and
        // successCardText takes a ColumnScope, so each fits a different parent layout.
        Text(text = """ارسال با موفقیت انجام شد""",
            modifier = Modifier.padding(16.dp),
            color = AppTheme.colors.success,
            fontFamily = fontFamily,
        )
    }

    @Suppress("unused")
    internal val emptyRowContent: @Composable RowScope.() -> Unit = {
    }

    @Suppress("unused")
    internal val serverErrorRowText: @Composable RowScope.() -> Unit = {
        val fontFamily = FontFamily(Font(R.font.yekan_bakh_medium))
        // The raw string keeps its line break, so the message shows on two lines. The second line
        // starts at column zero so that no indentation spaces enter the text.
        Text(text = """ارتباط با سرور برقرار نشد
لطفا بعدا مجددا تلاش کنید""",
            modifier = Modifier.padding(16.dp),
            color = Color.Red,
            fontFamily = fontFamily,
        )
    }

    @Suppress("unused")
    internal val successCardText: @Composable ColumnScope.() -> Unit = {
        val fontFamily = FontFamily(Font(R.font.yekan_bakh_medium))
        Text(
            text = """ارسال با موفقیت انجام شد""",
            modifier = Modifier.padding(16.dp),
            color = AppTheme.colors.success,
            fontFamily = fontFamily,
        )
    }

    @Suppress("unused")
    internal val serverErrorCardText: @Composable ColumnScope.() -> Unit = {
        val fontFamily = FontFamily(Font(R.font.yekan_bakh_medium))
        Text(text = """ارتباط با سرور برقرار نشد
لطفا بعدا مجددا تلاش کنید""",
            modifier = Modifier.padding(16.dp),
            color = Color.Red,
            fontFamily = fontFamily,
        )
    }

    @Suppress("unused")
    internal val skipButtonLabel: @Composable RowScope.() -> Unit = {
        val fontFamily = FontFamily(Font(R.font.yekan_bakh_bold))
        Text(
            text = "رد شدن",
            color = AppTheme.colors.primaryOrange,
            fontSize = 16.sp,
            fontFamily = fontFamily,
            textAlign = TextAlign.Center,
        )
    }

    /**
     * This lambda has no scope receiver, so it is cast to Function2 and only the Composer and the
     * changed-flags Int are passed. The first argument is the key the Compose runtime uses to match
     * it across recompositions, so keys within this object must stay distinct.
     */
    @Suppress("unused")
    internal val removeDriverIcon = composableLambdaInstance(571252103, false, @Composable {
        // The contentDescription gives accessibility services a label for this icon, which has no
        // visible text.
        Icon(
            imageVector = Icons.Default.Delete,
            contentDescription = "حذف راننده",
            modifier = Modifier.size(20.dp),
            tint = Color.Red
        )
    }) as Function2<Composer, Int, Unit>

    @Suppress("unused")
    internal val licenseTypeLabel = composableLambdaInstance(-638016414, false, @Composable {
        // The trailing asterisk is part of the label string itself, not added by any layout.
        Text(
            text = "نوع گواهینامه*",
            color = AppTheme.colors.black,
            fontSize = 16.sp,
            fontFamily = FontFamily(Font(R.font.yekan_bakh_bold)),
        )
    }) as @Composable () -> Unit

    @Suppress("unused")
    internal val gotItButtonLabel: @Composable RowScope.() -> Unit = {
        val fontFamily = FontFamily(Font(R.font.yekan_bakh_bold))
        Text(
            text = "متوجه شدم",
            fontSize = 16.sp,
            fontFamily = fontFamily,
        )
    }
}
