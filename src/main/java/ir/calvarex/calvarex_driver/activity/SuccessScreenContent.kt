/*
 * Shows the registration success screen: a fixed confirmation message, an error text or a spinner
 * chosen from the final-step state, and a submit button that calls the view model's
 * submitFinalStep. The screen only reads finalState. Because it is a Compose State read during
 * composition, each new value recomposes the screen. The screen therefore reflects whatever state
 * the view model sets after the button is pressed.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ir.calvarex.calvarex_driver.R
import ir.calvarex.calvarex_driver.activity.ViewModel.FinalStepState
import ir.calvarex.calvarex_driver.activity.ViewModel.RegistrationViewModels
import ir.calvarex.calvarex_driver.activity.theme.AppTheme

@Composable
fun SuccessScreenContent(viewModel: RegistrationViewModels, finalState: State<FinalStepState>) {
    // Every child sits in this full-size Box. The message, error and spinner are all centered and
    // are kept apart only by padding.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {

        Text(
            text = "اطلاعات شما با موفقیت ثبت شد.\n" +
                    "نتیجه آن از طریق پیامک به شما اعلام می‌گردد",
            modifier = Modifier
                .align(Alignment.Center),
            color = AppTheme.colors.black,
            fontSize = 22.sp,
            fontFamily = FontFamily(Font(R.font.yekan_bakh_bold)),
            textAlign = TextAlign.Center
        )

        // The error text is also centered, but its 120 dp top padding pushes it below the success
        // message instead of over it.
        if (finalState.value is FinalStepState.Error) {
            val message = (finalState.value as FinalStepState.Error).message
            Text(
                text = message,
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(top = 120.dp),
                color = Color.Red,
                fontSize = 16.sp,
                fontFamily = FontFamily(Font(R.font.yekan_bakh_bold)),
                textAlign = TextAlign.Center
            )
        }

        // While Loading, a 48 dp spinner is drawn at the center, on top of the success message.
        if (finalState.value is FinalStepState.Loading) {
            CircularProgressIndicator(
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(48.dp)
            )
        }

        // The button is disabled while Loading or after Success, so repeated taps cannot resubmit;
        // in the Error state it is enabled again for a retry. Its disabled colors match the
        // enabled ones, so it looks the same either way.
        Button(
            onClick = { viewModel.submitFinalStep() },
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .padding(bottom = 32.dp)
                .padding(horizontal = 36.dp)
                .height(50.dp),
            enabled = finalState.value !is FinalStepState.Loading && finalState.value !is FinalStepState.Success,
            shape = RoundedCornerShape(16.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = AppTheme.colors.primaryOrange,
                contentColor = Color.White,
                disabledContainerColor = AppTheme.colors.primaryOrange,
                disabledContentColor = Color.White
            )
        ) {
            Text(
                text = "ثبت نهایی",
                fontSize = 16.sp,
                fontFamily = FontFamily(Font(R.font.yekan_bakh_bold))
            )
        }
    }
}
