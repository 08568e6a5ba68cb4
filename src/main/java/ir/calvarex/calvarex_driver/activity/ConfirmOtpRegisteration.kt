/*
 * Shows the registration code screen, where six digit slots are filled by hand or from an SMS the
 * user agrees to share, then submitted to ConfirmOtpRegisterationVM. The view model's flows drive
 * navigation and error toasts. On first composition a broadcast receiver is registered and the SMS
 * User Consent flow is started. When Play services reports a matching SMS, its consent intent is
 * launched, and the returned text is parsed by extractOtpFromSms into otpCode. Any change to
 * otpCode's contents re-runs an effect that submits once all six slots hold digits, and
 * lastSubmittedOtp keeps the same code from being sent twice.
 */
package ir.calvarex.calvarex_driver.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import ir.calvarex.calvarex_driver.R
import ir.calvarex.calvarex_driver.activity.Utils.CustomToast
import ir.calvarex.calvarex_driver.activity.ViewModel.ConfirmOtpRegisterationVM
import ir.calvarex.calvarex_driver.activity.ViewModel.RegisterValidationUiState
import ir.calvarex.calvarex_driver.activity.theme.AppTheme
import kotlinx.coroutines.delay

/**
 * Ties the SMS, state and navigation pieces together; otpFormItem draws the form and shares
 * otpCode, lastSubmittedOtp and uiState with the auto-submit effect here.
 */
@Composable
fun Confirm_Otp_Registeration(
    userPhone: String,
    firstName: String,
    lastName: String,
    nationalCode: String,
    redirect: Boolean,
    accountState: Int,
    navController: NavHostController,
    vm: ConfirmOtpRegisterationVM = hiltViewModel()
) {
    // An always-enabled handler with an empty body swallows the back press, so the screen is left
    // only through the view model's navigation.
    BackHandler(true) {}
    CustomStatusBar(AppTheme.colors.white, true)
    val uiState = vm.uiState.collectAsState()
    // The six slots live in one Array that is replaced with a new Array on every change, so the
    // state sees a different value; changing elements in place would go unnoticed.
    val otpCode = remember { mutableStateOf(Array(6) { "" }) }
    // Remembers the last code sent to the view model so the auto-submit effect does not send the
    // same six digits again, for example after an error resets the state.
    val lastSubmittedOtp = remember { mutableStateOf<String?>(null) }
    // Kept in state so onDispose unregisters the same receiver instance that was registered.
    val smsReceiver = remember { mutableStateOf<BroadcastReceiver?>(null) }
    val context = LocalContext.current
    val activity = context as? android.app.Activity
    // One requester per slot; calling remember inside List works because the count is fixed at
    // six, so the call order never changes.
    val focusRequesters = List(6) { remember { FocusRequester() } }
    // Receives the answer from the consent dialog; only RESULT_OK with message text fills the
    // slots, while a refusal or a missing extra leaves them unchanged.
    val smsIntentLauncher = androidx.activity.compose.rememberLauncherForActivityResult(
        androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult()
    ) { result ->
        try {
            if (result.resultCode == android.app.Activity.RESULT_OK) {
                val data = result.data
                if (data != null) {
                    val message =
                        data.getStringExtra(com.google.android.gms.auth.api.phone.SmsRetriever.EXTRA_SMS_MESSAGE)
                    if (message != null) {
                        // Puts one character in each slot, so "482913" becomes
                        // ["4","8","2","9","1","3"]; a shorter string would leave trailing slots
                        // empty, which blocks auto-submit.
                        extractOtpFromSms(message)?.let { otp ->
                            otpCode.value = Array(6) { i -> if (i < otp.length) otp[i].toString() else "" }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            android.util.Log.e("OTP_AUTO_FILL", "Error processing SMS result", e)
        }
    }
    // Keyed on Unit, so registration happens once each time the screen enters composition and is
    // undone by onDispose.
    DisposableEffect(Unit) {
        try {
            // Launches the user consent dialog once Play services delivers a matching SMS
            val receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    if (intent?.action == SmsRetriever.SMS_RETRIEVED_ACTION) {
                        val extras = intent.extras ?: return
                        // A missing bundle or status ends handling silently, and a non-success
                        // status launches nothing.
                        val status = extras.get(SmsRetriever.EXTRA_STATUS) as? Status ?: return
                        if (status.statusCode == CommonStatusCodes.SUCCESS) {
                            val consentIntent =
                                extras.getParcelable<Intent>(SmsRetriever.EXTRA_CONSENT_INTENT) ?: return
                            // Shows the system consent prompt; the user's answer arrives in
                            // smsIntentLauncher.
                            smsIntentLauncher.launch(consentIntent)
                        }
                    }
                }
            }
            smsReceiver.value = receiver
            val intentFilter =
                android.content.IntentFilter(com.google.android.gms.auth.api.phone.SmsRetriever.SMS_RETRIEVED_ACTION)
            // The registerReceiver overload with flags exists from API 33; the broadcast comes
            // from Play services, outside this app, so the receiver is exported, and
            // SEND_PERMISSION limits which senders can deliver it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(
                    receiver,
                    intentFilter,
                    SmsRetriever.SEND_PERMISSION,
                    null,
                    android.content.Context.RECEIVER_EXPORTED
                )
            } else {
                context.registerReceiver(receiver, intentFilter, SmsRetriever.SEND_PERMISSION, null)
            }
            // The consent client needs an Activity, so when the context is not one the receiver
            // stays registered but nothing starts listening.
            if (activity != null) {
                try {
                    val client = com.google.android.gms.auth.api.phone.SmsRetriever.getClient(context as android.app.Activity)
                    // A null sender number accepts the SMS from any sender; success and failure
                    // are only logged.
                    val task = client.startSmsUserConsent(null)
                    task.addOnSuccessListener {
                        android.util.Log.d("OTP_AUTO_FILL", "SMS User Consent started successfully")
                    }
                    task.addOnFailureListener { e ->
                        android.util.Log.e("OTP_AUTO_FILL", "Failed to start SMS User Consent", e)
                    }
                } catch (e: Exception) {
                    android.util.Log.e("OTP_AUTO_FILL", "Error starting SMS User Consent", e)
                }
            }
        } catch (e: Exception) {
            android.util.Log.e("OTP_AUTO_FILL", "Error setting up SMS receiver", e)
        }
        onDispose {
            smsReceiver.value?.let { receiver ->
                try {
                    // Any failure here is caught and logged so disposal cannot crash the screen.
                    context.unregisterReceiver(receiver)
                } catch (e: Exception) {
                    android.util.Log.e("OTP_AUTO_FILL", "Error unregistering SMS receiver", e)
                }
            }
        }
    }
    // Submits automatically once all six digits are entered
    LaunchedEffect(otpCode.value.contentToString()) {
        // The effect is keyed on contentToString, so it restarts only when the digits change, not
        // when an Array with equal contents replaces the old one.
        val fullOtp = otpCode.value.joinToString("")
        // Sends only six digit characters that differ from the last code sent, and only while no
        // request is in flight.
        if (fullOtp.length == 6 && fullOtp != lastSubmittedOtp.value &&
            fullOtp.all { it.isDigit() } && uiState.value !is RegisterValidationUiState.Loading
        ) {
            // An edit within these 100 ms changes the key and cancels this coroutine, so only the
            // settled code is sent.
            delay(100)
            lastSubmittedOtp.value = fullOtp
            vm.registerWithOtp(userPhone, fullOtp)
        }
    }
    // Navigates to each destination the view model emits, with popUpTo(0) inclusive clearing the
    // entries beneath it.
    LaunchedEffect(Unit) {
        vm.navigateTo.collect { destination ->
            navController.navigate(destination.route) {
                popUpTo(0) { inclusive = true }
            }
        }
    }
    // Puts focus in the first slot when the screen opens.
    LaunchedEffect(Unit) {
        focusRequesters[0].requestFocus()
    }
    // A cropped pattern at 40% opacity sits under a background colour at 70% opacity, so the
    // pattern shows only faintly.
    Box(modifier = Modifier.fillMaxSize()) {
        Image(
            painter = painterResource(R.drawable.vehicle_pattern),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
            alpha = 0.4f
        )
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(color = AppTheme.colors.background.copy(alpha = 0.7f))
        ) {
            // Everything inside is laid out right to left, to suit the Persian text.
            CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
                Spacer(modifier = Modifier.height(25.dp))
                Column(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)
                ) {
                    Text(
                        text = "احراز هویت",
                        modifier = Modifier.fillMaxWidth(),
                        color = AppTheme.colors.text,
                        fontSize = 28.sp,
                        fontFamily = FontFamily(Font(R.font.yekan_bakh_bold)),
                        textAlign = TextAlign.Center
                    )
                    Spacer(modifier = Modifier.height(5.dp))
                    Text(
                        text = "لطفا کد 6 رقمی ارسال شده را وارد کنید",
                        modifier = Modifier.fillMaxWidth(),
                        color = AppTheme.colors.text,
                        fontFamily = FontFamily(Font(R.font.yekan_bakh_medium)),
                        textAlign = TextAlign.Center
                    )
                }
                Spacer(modifier = Modifier.height(50.dp))
                // weight(1f) gives the rounded panel all the height left under the header.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                        .background(
                            color = AppTheme.colors.grayBGLite,
                            shape = RoundedCornerShape(topStart = 30.dp, topEnd = 30.dp)
                        )
                ) {
                    // A one-item LazyColumn lets the form scroll when it does not fit, for example
                    // while the keyboard is open.
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(25.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        item {
                            otpFormItem(
                                userPhone,
                                vm,
                                focusRequesters,
                                otpCode,
                                uiState,
                                lastSubmittedOtp,
                                firstName,
                                lastName,
                                nationalCode
                            )
                        }
                    }
                }
            }
        }
    }
    // Keyed on the state value, so each new Error instance shows one toast and is then cleared
    // through resetState.
    if (uiState.value is RegisterValidationUiState.Error) {
        LaunchedEffect(uiState.value) {
            CustomToast.showInfo(context, (uiState.value as RegisterValidationUiState.Error).message)
            vm.resetState()
        }
    }
}

/**
 * The form of the code screen: the number the code went to, the six digit boxes, the confirm
 * button and the resend button, which waits for the view model's countdown and sends step one
 * again with the same details.
 */
@Composable
private fun otpFormItem(
    userPhone: String,
    vm: ConfirmOtpRegisterationVM,
    focusRequesters: List<FocusRequester>,
    otpCode: MutableState<Array<String>>,
    uiState: State<RegisterValidationUiState>,
    lastSubmittedOtp: MutableState<String?>,
    firstName: String,
    lastName: String,
    nationalCode: String
) {
    val context = LocalContext.current
    // Both values come from the view model's countdown and are read again on every recomposition.
    val canResendOtp = vm.canResendOtp.collectAsState()
    val timeRemaining = vm.otpResendTimeRemaining.collectAsState()
    // While a request is in flight, both buttons are disabled and the confirm label changes.
    val isLoading = uiState.value is RegisterValidationUiState.Loading
    Text(
        text = "کد به شماره $userPhone ارسال شد",
        modifier = Modifier.fillMaxWidth(),
        color = AppTheme.colors.black,
        fontFamily = FontFamily(Font(R.font.yekan_bakh_medium)),
        textAlign = TextAlign.Center
    )
    Spacer(modifier = Modifier.height(20.dp))
    ConfirmOtpLoginOtpRow(focusRequesters, otpCode)
    Spacer(modifier = Modifier.height(30.dp))
    Button(
        onClick = {
            val fullOtp = otpCode.value.joinToString("")
            if (fullOtp.length == 6 && fullOtp.all { it.isDigit() }) {
                // The manual path ignores lastSubmittedOtp, so the same code can be retried after
                // an error; recording the code stops the auto-submit effect from sending it again.
                lastSubmittedOtp.value = fullOtp
                vm.registerWithOtp(userPhone, fullOtp)
            } else {
                // An incomplete or non-numeric entry produces a toast instead of a request.
                CustomToast.showInfo(context, "لطفا کد 6 رقمی را کامل وارد کنید")
            }
        },
        modifier = Modifier.fillMaxWidth().height(50.dp),
        enabled = !isLoading,
        shape = RoundedCornerShape(16.dp),
        colors = ButtonDefaults.buttonColors(containerColor = AppTheme.colors.primaryOrange)
    ) {
        Text(
            text = if (isLoading) "در حال بررسی..." else "مرحله بعد",
            fontSize = 16.sp,
            fontFamily = FontFamily(Font(R.font.yekan_bakh_bold))
        )
    }
    Spacer(modifier = Modifier.height(10.dp))
    // Enabled only when the countdown allows it and nothing is loading.
    TextButton(
        onClick = { vm.resendOtp(userPhone, firstName, lastName, nationalCode) },
        enabled = canResendOtp.value && !isLoading
    ) {
        // Until the countdown ends, the label shows the seconds left from otpResendTimeRemaining.
        Text(
            text = if (canResendOtp.value) "ارسال مجدد کد" else "ارسال مجدد کد تا ${timeRemaining.value} ثانیه دیگر",
            color = AppTheme.colors.black,
            fontFamily = FontFamily(Font(R.font.yekan_bakh_medium))
        )
    }
}

/**
 * Tries each pattern in order and returns the first six-digit result, or null when none yields
 * one.
 */
private fun extractOtpFromSms(smsBody: String): String? {
    // These log lines record only whether a code was found, never the message text.
    android.util.Log.d("OTP_EXTRACT", "Extracting OTP from SMS")
    // The first pattern takes any standalone run of six digits; the others capture six digits in
    // group 1 next to a Persian or English keyword, and the English ones ignore case.
    val patterns = listOf(
        Regex("\\b\\d{6}\\b"),
        Regex("کد.*?(\\d{6})"),
        Regex("رمز.*?(\\d{6})"),
        Regex("(\\d{6}).*?کد"),
        Regex("تأیید.*?(\\d{6})"),
        Regex("(\\d{6}).*?تأیید"),
        Regex("authentication.*?(\\d{6})", RegexOption.IGNORE_CASE),
        Regex("(\\d{6}).*?verification", RegexOption.IGNORE_CASE),
        Regex("otp.*?(\\d{6})", RegexOption.IGNORE_CASE),
        Regex("(\\d{6}).*?otp", RegexOption.IGNORE_CASE),
        Regex("pin.*?(\\d{6})", RegexOption.IGNORE_CASE),
        Regex("(\\d{6}).*?pin", RegexOption.IGNORE_CASE)
    )
    for (pattern in patterns) {
        val match = pattern.find(smsBody)
        if (match != null) {
            // A pattern with a capture group gives two groupValues, so group 1 is used; the first
            // pattern has no group, so its whole match is used, e.g. "OTP: 123456" yields "123456"
            // from the first pattern.
            val otp = if (match.groupValues.size > 1) match.groupValues[1] else match.value
            // Only a result of exactly six digits is returned; otherwise the next pattern is
            // tried.
            if (otp.length == 6 && otp.all { it.isDigit() }) {
                android.util.Log.d("OTP_EXTRACT", "OTP found")
                return otp
            }
        }
    }
    android.util.Log.d("OTP_EXTRACT", "No OTP found in SMS")
    return null
}
