/*
 * Lays out a padded, full-height column: a weighted box that shows exactly one of spinner, error
 * or rules text, then the acceptance row, then the next-step button. The caller owns every State
 * passed in, so the values are read here and the checkbox writes back into the caller's state. The
 * checkbox is the only gate on navigation, because the button ignores loading and error.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import ir.calvarex.calvarex_driver.R
import ir.calvarex.calvarex_driver.activity.theme.AppTheme

/**
 * Rules HTML from RulesViewModel, the accept checkbox, and the button that goes on to nextRoute
 * once the rules are accepted. A retry button shows beside the error only when onRetry is given.
 */
@Composable
fun RulesScreenContent(
    controller: NavHostController,
    loading: State<Boolean>,
    error: State<String?>,
    htmlState: State<String?>,
    checkboxState: MutableState<Boolean>,
    onRetry: (() -> Unit)? = null,
    nextRoute: String = Screen.RegisterStep1.route,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp)
    ) {
        // weight(1f) gives this box all the height left over by the checkbox row and the button.
        // Those two stay pinned at the bottom while long rules scroll inside the box.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            // error.value is read into a local so the non-null smart cast holds in the branch
            // below; a State getter can't be smart cast.
            val errorText = error.value
            // Branch order sets the precedence. Loading beats error, and error beats content, so
            // loading=true with an error set shows only the spinner. With no loading, no error and
            // a null htmlState, an empty text is rendered, because null becomes "".
            when {
                loading.value -> CircularProgressIndicator(color = AppTheme.colors.primaryOrange)
                errorText != null -> Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(
                        text = errorText,
                        color = AppTheme.colors.error,
                        fontFamily = FontFamily(Font(R.font.yekan_bakh_medium))
                    )
                    // onRetry defaults to null, so callers that omit it get the error text with no
                    // button.
                    if (onRetry != null) {
                        Button(
                            onClick = onRetry,
                            colors = ButtonDefaults.buttonColors(containerColor = AppTheme.colors.primaryOrange),
                            content = RetryButtonLabel
                        )
                    }
                }
                else -> Text(
                    text = AnnotatedString.fromHtml(htmlState.value ?: ""),
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState()),
                    color = AppTheme.colors.black,
                    fontFamily = FontFamily(Font(R.font.yekan_bakh_regular))
                )
            }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Unticking sets the state back to false, which disables the next-step button again on
            // the next recomposition.
            Checkbox(
                checked = checkboxState.value,
                onCheckedChange = { checkboxState.value = it },
                colors = CheckboxDefaults.colors(checkedColor = AppTheme.colors.primaryOrange)
            )
            Text(
                text = "قوانین و مقررات را مطالعه کرده و می\u200cپذیرم",
                color = AppTheme.colors.black,
                fontFamily = FontFamily(Font(R.font.yekan_bakh_medium))
            )
        }
        // navigate pushes nextRoute without popping this screen, so back returns to the rules.
        // Nothing disables the button after a tap, so repeated taps navigate again.
        Button(
            onClick = { controller.navigate(nextRoute) },
            enabled = checkboxState.value,
            modifier = Modifier
                .fillMaxWidth()
                .height(50.dp),
            shape = RoundedCornerShape(16.dp),
            colors = ButtonDefaults.buttonColors(containerColor = AppTheme.colors.primaryOrange)
        ) {
            Text(
                text = "مرحله بعد",
                color = Color.White,
                fontSize = 16.sp,
                fontFamily = FontFamily(Font(R.font.yekan_bakh_bold))
            )
        }
    }
}
