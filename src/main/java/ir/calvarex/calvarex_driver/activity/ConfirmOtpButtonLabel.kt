/*
 * Draws the contents of the OTP confirm button: a small white progress spinner and an 8dp spacer,
 * then a bold label whose text depends on the shared ValidationUiState. The label reads
 * uiState.value during composition, so a state change recomposes it. The RowScope context
 * parameter means it can only be invoked from Row content, such as a Button's content lambda.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ir.calvarex.calvarex_driver.R
import ir.calvarex.calvarex_driver.activity.ViewModel.ValidationUiState

class ConfirmOtpButtonLabel(
    private val uiState: State<ValidationUiState>
) {
    context(_: RowScope)
    @Composable
    operator fun invoke() {
        // The spinner shows only in the Loading state; every other state gets the plain label
        // alone.
        if (uiState.value == ValidationUiState.Loading) {
            CircularProgressIndicator(
                modifier = Modifier.size(24.dp),
                color = Color.White,
                strokeWidth = 2.dp
            )
            // The spacer sits inside the branch, so the text has no leading gap when it is not
            // loading.
            Spacer(Modifier.width(8.dp))
        }
        // The text repeats the same Loading check, so the spinner and the in-progress wording
        // always appear together.
        Text(
            text = if (uiState.value == ValidationUiState.Loading)
                "در حال بررسی..."
            else
                "مرحله بعد",
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = FontFamily(Font(R.font.yekan_bakh_bold))
        )
    }
}
