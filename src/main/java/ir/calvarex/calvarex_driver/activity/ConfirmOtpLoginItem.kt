/*
 * Lays out the OTP confirmation body in one centered column. From top to bottom it shows a note
 * naming the phone the code went to, the digit row, a confirm button, the resend line and the
 * edit-number link. Digits typed in the row land in otpCode. The button joins them and, only when
 * the result has six characters, records it in lastSubmittedOtp and then asks the view model to
 * log in. The resend line reads two view-model flows, so it counts down and becomes tappable again
 * without any action here.
 */
package ir.calvarex.calvarex_driver.activity

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.google.android.gms.auth.api.phone.SmsRetriever
import ir.calvarex.calvarex_driver.R
import ir.calvarex.calvarex_driver.activity.ViewModel.ConfirmOtpLoginVM
import ir.calvarex.calvarex_driver.activity.ViewModel.ValidationUiState
import ir.calvarex.calvarex_driver.activity.theme.AppTheme

/**
 * Body of the OTP login screen: the six digit fields, the confirm button, the resend countdown and
 * the link back to edit the phone number. The states are the screen's own, so typing here drives
 * the screen's auto-submit.
 */
@Composable
fun ConfirmOtpLoginItem(
    userPhone: String,
    vm: ConfirmOtpLoginVM,
    onRetry: () -> Unit,
    focusRequesters: List<FocusRequester>,
    otpCode: MutableState<Array<String>>,
    uiState: State<ValidationUiState>,
    lastSubmittedOtp: MutableState<String?>,
    navController: NavHostController,
    activity: Activity?,
    context: Context,
) {
    // Both flows are collected as state, so each new value recomposes the resend text, its color
    // and whether it can be tapped.
    val canResendOtp by vm.canResendOtp.collectAsState()
    val timeRemaining by vm.otpResendTimeRemaining.collectAsState()

    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            text = "کد تایید به شماره $userPhone ارسال شد",
            modifier = Modifier.fillMaxWidth(),
            color = AppTheme.colors.text,
            textAlign = TextAlign.Center,
            fontFamily = FontFamily(Font(R.font.yekan_bakh_medium))
        )
        // The row writes into the same otpCode array that the button joins below, so both see the
        // same digits.
        ConfirmOtpLoginOtpRow(focusRequesters, otpCode)
        Spacer(Modifier.height(20.dp))
        // Each empty slot shortens the joined string. For example, five filled slots give length
        // 5, and the press does nothing. The button is disabled while uiState is Loading, so a
        // second press cannot send the code again mid-request.
        Button(
            onClick = {
                val fullOtp = otpCode.value.joinToString("")
                if (fullOtp.length == 6) {
                    // The code is written before the login call, so the state that belongs to the
                    // caller already holds it while the request runs.
                    lastSubmittedOtp.value = fullOtp
                    vm.loginWithOtp(userPhone, fullOtp)
                }
            },
            enabled = uiState.value != ValidationUiState.Loading,
            modifier = Modifier
                .fillMaxWidth()
                .height(50.dp),
            shape = RoundedCornerShape(16.dp),
            colors = ButtonDefaults.buttonColors(containerColor = AppTheme.colors.primaryOrange)
        ) {
            // ConfirmOtpButtonLabel returns a composable chosen from uiState, and the trailing ()
            // draws it inside the button.
            ConfirmOtpButtonLabel(uiState)()
        }
        Spacer(Modifier.height(20.dp))
        // The remaining count is split into minutes and zero-padded seconds. For example, 75 shows
        // as 1:15 and 9 as 0:09. Taps are ignored until canResendOtp is true.
        Text(
            text = if (canResendOtp) "ارسال مجدد کد"
            else "ارسال مجدد کد تا %d:%02d دیگر".format(timeRemaining / 60, timeRemaining % 60),
            modifier = Modifier.clickable(enabled = canResendOtp) {
                // With a null activity the code is still resent, but no SMS consent prompt is
                // started.
                vm.resendOtp(userPhone)
                // A new code needs a new consent request for the SMS to be read again.
                activity?.let { SmsRetriever.getClient(it).startSmsUserConsent(null) }
            },
            color = if (canResendOtp) AppTheme.colors.primaryOrange else AppTheme.colors.text,
            fontFamily = FontFamily(Font(R.font.yekan_bakh_bold))
        )
        Spacer(Modifier.height(10.dp))
        Row {
            // EditPhoneNumberLabel is built from navController, and the trailing () draws the
            // result inside the row.
            EditPhoneNumberLabel(navController)()
        }
    }
}
