/*
 * Shows the screen where a driver confirms a login with a six-digit code, and submits the code
 * once all six fields hold digits. The digits can come from manual entry, from an SMS the user
 * allows through the SMS User Consent flow (receiver, then consent screen, then launcher, then
 * extractOtpFromSms), or from the view model's smsOtpCode flow. Every path only replaces the
 * otpCode array, and a single effect watches that array and calls vm.loginWithOtp. The view
 * model's uiState then drives what happens next: a success navigates away, and an error clears the
 * fields for another try.
 */
package ir.calvarex.calvarex_driver.activity

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.util.Log
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import ir.calvarex.calvarex_driver.R
import ir.calvarex.calvarex_driver.activity.Utils.CustomToast
import ir.calvarex.calvarex_driver.activity.ViewModel.ConfirmOtpLoginVM
import ir.calvarex.calvarex_driver.activity.ViewModel.ValidationUiState
import ir.calvarex.calvarex_driver.activity.theme.AppTheme
import kotlinx.coroutines.delay

/**
 * onRetry defaults to the LoginOTP route with a null argument. The view model comes from Hilt, so
 * it belongs to the navigation entry rather than to this composition.
 */
@Composable
fun Confirm_Otp_Login(
    userPhone: String,
    navController: NavHostController,
    onRetry: () -> Unit = { navController.navigate(Screen.LoginOTP.createRoute(null)) },
    vm: ConfirmOtpLoginVM = hiltViewModel(),
) {
    CustomStatusBar(AppTheme.colors.white, true)

    // The State object is kept as well as its delegated value because the holder itself is handed
    // to ConfirmOtpLoginItem below.
    val uiStateState = vm.uiState.collectAsState()
    val uiState by uiStateState
    val smsOtpCode by vm.smsOtpCode.collectAsState()
    val context = LocalContext.current
    val activity = context as? Activity

    // The six fields live in one array inside a State. Changing an element in place would not be
    // seen as a state change, so every update here assigns a new array.
    val otpCodeState = remember { mutableStateOf(Array(6) { "" }) }
    var otpCode by otpCodeState
    // remember is called inside the List builder, so it runs six times in a fixed order on each
    // composition; the field count must stay constant.
    val focusRequesters = List(6) { remember { FocusRequester() } }
    // Holds the last code sent to the server, so the same six digits are not submitted twice. It
    // is cleared on error so the user can resend the same code.
    val lastSubmittedOtpState = remember { mutableStateOf<String?>(null) }
    var lastSubmittedOtp by lastSubmittedOtpState

    // SMS Consent Launcher for driver-side SMS retrieval
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        try {
            // The result code is RESULT_OK only when the user allows the app to read the message;
            // a denial falls through and nothing changes.
            if (result.resultCode == Activity.RESULT_OK) {
                result.data?.let { data ->
                    val message = data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)
                    if (message != null) {
                        Log.d("OTP_AUTO_FILL", "SMS received via consent")
                        // The full SMS body is reduced to a six-digit code, or to null if no
                        // pattern matches. A non-null code replaces the fields, which then
                        // triggers the submit effect below.
                        val otp = extractOtpFromSms(message)
                        if (otp != null) {
                            otpCode = Array(6) { index ->
                                if (index < otp.length) otp[index].toString() else ""
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Log.e("OTP_AUTO_FILL", "Error processing SMS result", e)
        }
    }

    // Setup SMS receiver
    val smsReceiver = remember { mutableStateOf<BroadcastReceiver?>(null) }

    // The Unit key means the receiver is registered once when the screen enters composition and
    // removed when it leaves. Any setup failure is only logged, so manual entry still works.
    DisposableEffect(Unit) {
        try {
            // Opens the consent screen when the SMS Retriever API delivers a message
            val receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    if (intent?.action == SmsRetriever.SMS_RETRIEVED_ACTION) {
                        val extras = intent?.extras
                        // The status arrives as a Parcelable extra. A missing extra or a different
                        // type becomes null and is ignored.
                        val status = extras?.get(SmsRetriever.EXTRA_STATUS) as? Status
                        if (status?.statusCode == CommonStatusCodes.SUCCESS) {
                            // This intent opens the system screen that asks the user to share the
                            // message. The answer comes back through the launcher above.
                            val consentIntent = extras?.getParcelable<Intent>(SmsRetriever.EXTRA_CONSENT_INTENT)
                            if (consentIntent != null) {
                                try {
                                    launcher.launch(consentIntent)
                                } catch (e: Exception) {
                                    Log.e("OTP_AUTO_FILL", "Error launching SMS consent", e)
                                }
                            }
                        }
                    }
                }
            }
            // The receiver is stored so the dispose step can find it.
            smsReceiver.value = receiver
            val intentFilter = IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION)
            // The flag overload of registerReceiver exists only from API 33. The receiver is
            // exported because the broadcast comes from Play services, and SEND_PERMISSION limits
            // which senders can deliver it.
            if (Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(
                    receiver,
                    intentFilter,
                    SmsRetriever.SEND_PERMISSION,
                    null,
                    Context.RECEIVER_EXPORTED
                )
            } else {
                @Suppress("UnspecifiedRegisterReceiverFlag")
                context.registerReceiver(receiver, intentFilter, SmsRetriever.SEND_PERMISSION, null)
            }

            // Start SMS User Consent if possible
            activity?.let { act ->
                try {
                    val client = SmsRetriever.getClient(act as Activity)
                    // A null sender means a message from any number can start the consent flow.
                    client.startSmsUserConsent(null)
                        .addOnSuccessListener { Log.d("OTP_AUTO_FILL", "Driver SMS User Consent started") }
                        .addOnFailureListener { e -> Log.e("OTP_AUTO_FILL", "Driver SMS Consent failed", e) }
                } catch (e: Exception) {
                    Log.e("OTP_AUTO_FILL", "Error starting SMS consent (driver)", e)
                }
            }
        } catch (e: Exception) {
            Log.e("OTP_AUTO_FILL", "Error setting up SMS receiver (driver)", e)
        }

        // Only a receiver that was stored is unregistered; a failed unregister is logged.
        SmsReceiverDisposer(smsReceiver, context)
    }

    // Keying on contentToString restarts the effect whenever any digit changes. If another change
    // arrives during the 100 ms delay, this run is cancelled, so only the settled code is sent.
    LaunchedEffect(otpCode.contentToString()) {
        val fullOtp = otpCode.joinToString("")
        // Requires six non-empty single-character fields; Char.isDigit accepts any Unicode decimal
        // digit. For example, "12345" plus an empty field gives length 5 and nothing is sent.
        if (fullOtp.length == 6 && fullOtp != lastSubmittedOtp && fullOtp.all { it.isDigit() }) {
            // No submission is made while a request is still loading.
            if (uiState !is ValidationUiState.Loading) {
                delay(100)
                lastSubmittedOtp = fullOtp
                vm.loginWithOtp(userPhone, fullOtp)
            }
        }
    }

    // Apply SMS OTP code when it changes
    LaunchedEffect(smsOtpCode) {
        // A value that is not exactly six characters, such as an empty initial value, is ignored.
        // Focus moves to the last field once the code fills in.
        if (smsOtpCode.length == 6) {
            otpCode = Array(6) { smsOtpCode.getOrNull(it)?.toString() ?: "" }
            focusRequesters.last().requestFocus()
        }
    }

    // Reacts to each new uiState value, and after handling a result the view model's state is
    // reset.
    LaunchedEffect(uiState) {
        when (val state = uiState) {
            is ValidationUiState.Success -> {
                if (state.data.redirectToCompeleteProfile) {
                    navController.navigate(Screen.RulesCompleteProfile.route) {
                        // Removing everything up to and including the LoginOTP screen means the
                        // back button does not return to the login flow.
                        popUpTo(Screen.LoginOTP.route) { inclusive = true }
                        launchSingleTop = true
                    }
                } else {
                    navController.navigate(Screen.HomeScreen.route) {
                        popUpTo(Screen.LoginOTP.route) { inclusive = true }
                        launchSingleTop = true
                    }
                }
                vm.resetState()
            }
            is ValidationUiState.Error -> {
                // On error, the message is shown, all six fields are emptied and lastSubmittedOtp
                // is cleared, so re-entering the same code is submitted again.
                CustomToast.showInfo(context, state.message)
                // Clear the OTP fields and reset for new attempt
                otpCode = Array(6) { "" }
                lastSubmittedOtp = null
                // Focus back to first field
                focusRequesters[0].requestFocus()
                vm.resetState()
            }
            else -> {}
        }
    }

    // A 40% patterned image sits under a 70% opaque background column. Its weighted bottom panel
    // takes all the height left after the titles.
    Box(Modifier.fillMaxSize()) {
        Image(
            painter = painterResource(R.drawable.vehicle_pattern),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
            alpha = 0.4f
        )
        Column(
            Modifier
                .fillMaxSize()
                .background(AppTheme.colors.background.copy(alpha = 0.7f)),
        ) {
            Spacer(modifier = Modifier.height(25.dp))
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = "اعتبار سنجی",
                    modifier = Modifier.fillMaxWidth(),
                    color = AppTheme.colors.text,
                    fontSize = 28.sp,
                    fontFamily = FontFamily(Font(R.font.yekan_bakh_bold)),
                    textAlign = TextAlign.Center,
                )
                Spacer(Modifier.height(5.dp))
                Text(
                    text = "لطفا کد 6 رقمی ارسال شده را وارد کنید",
                    modifier = Modifier.fillMaxWidth(),
                    color = AppTheme.colors.text,
                    fontFamily = FontFamily(Font(R.font.yekan_bakh_medium)),
                    textAlign = TextAlign.Center
                )
            }
            Spacer(modifier = Modifier.height(50.dp))

            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .background(
                        AppTheme.colors.grayBGLite, RoundedCornerShape(
                            topStart = 30.dp,
                            topEnd = 30.dp
                        )
                    )
            ) {
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(20.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    item {
                        // The State holders themselves are passed in, rather than their values, so
                        // the item works on the same otpCode, uiState and lastSubmittedOtp that
                        // the effects above watch.
                        ConfirmOtpLoginItem(
                            userPhone = userPhone,
                            vm = vm,
                            onRetry = onRetry,
                            focusRequesters = focusRequesters,
                            otpCode = otpCodeState,
                            uiState = uiStateState,
                            lastSubmittedOtp = lastSubmittedOtpState,
                            navController = navController,
                            activity = activity,
                            context = context
                            )
                    }
                }
            }
        }
    }
    // Runs once on entry and puts the cursor in the first field.
    LaunchedEffect(Unit) {
        focusRequesters[0].requestFocus()
    }
}

/**
 * The register_code_confirm/{phone} route: the phone the code was sent to is read from this entry.
 */
@Composable
fun ConfirmForOtpLoginContent(navController: NavHostController) {
    // The argument is read once and remembered. A missing phone becomes an empty string rather
    // than null.
    val phone = remember { navController.currentBackStackEntry?.arguments?.getString("phone") }
    Confirm_Otp_Login(userPhone = phone ?: "", navController = navController)
}

// Helper function to extract 6-digit OTP from SMS message
private fun extractOtpFromSms(smsBody: String): String? {
    Log.d("OTP_EXTRACT", "Extracting OTP from SMS")

    // Common patterns for OTP in Persian/Arabic/English SMS
    val patterns = listOf(
        Regex("\\b\\d{6}\\b"), // 6 digits exactly
        Regex("کد.*?(\\d{6})"), // Persian: "کد" followed by 6 digits
        Regex("رمز.*?(\\d{6})"), // Persian: "رمز" followed by 6 digits
        Regex("(\\d{6}).*?کد"), // 6 digits followed by "کد"
        Regex("تأیید.*?(\\d{6})"), // Persian: "تأیید" followed by 6 digits
        Regex("(\\d{6}).*?تأیید"), // 6 digits followed by "تأیید"
        Regex("authentication.*?(\\d{6})", RegexOption.IGNORE_CASE), // English: "authentication" followed by 6 digits
        Regex("(\\d{6}).*?verification", RegexOption.IGNORE_CASE), // 6 digits followed by "verification"
        Regex("otp.*?(\\d{6})", RegexOption.IGNORE_CASE), // English: "otp" followed by 6 digits
        Regex("(\\d{6}).*?otp", RegexOption.IGNORE_CASE), // 6 digits followed by "otp"
        Regex("pin.*?(\\d{6})", RegexOption.IGNORE_CASE), // English: "pin" followed by 6 digits
        Regex("(\\d{6}).*?pin", RegexOption.IGNORE_CASE)  // 6 digits followed by "pin"
    )

    for (pattern in patterns) {
        val match = pattern.find(smsBody)
        if (match != null) {
            // Patterns with a capture group report two group values, so group 1 is taken;
            // otherwise the whole match is used.
            val extractedOtp = if (match.groupValues.size > 1) match.groupValues[1] else match.value
            if (extractedOtp.length == 6 && extractedOtp.all { it.isDigit() }) {
                Log.d("OTP_EXTRACT", "OTP found")
                return extractedOtp
            }
        }
    }

    Log.d("OTP_EXTRACT", "No OTP found in SMS")
    // Null leaves the fields untouched, and the user types the code by hand.
    return null
}
