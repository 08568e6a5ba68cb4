/*
 * Renders the driver app's phone-number login screen and turns the login view model's state into
 * toasts and navigation callbacks. LoginScreen keeps the typed phone in local state, first from
 * initialPhone and then from the phone stored in PreferenceManager, and the button passes it to
 * viewModel.sendOtp. An effect keyed on uiState reacts to SmsSent, AccountStateError and Error: it
 * shows a toast, may invoke one of the onSmsSent, onNavigateToRegister or onNavigateToOther
 * callbacks, and then calls resetState. LoginOtpContent binds those callbacks to navigation
 * routes, and CustomStatusBar tints the status bar.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import ir.calvarex.calvarex_driver.R
import ir.calvarex.calvarex_driver.activity.Utils.CustomToast
import ir.calvarex.calvarex_driver.activity.Utils.PreferenceManager
import ir.calvarex.calvarex_driver.activity.ViewModel.LoginViewModel
import ir.calvarex.calvarex_driver.activity.ViewModel.LoginViewModel.LoginUiState
import ir.calvarex.calvarex_driver.activity.ViewModel.SettingsViewModel
import ir.calvarex.calvarex_driver.activity.theme.AppTheme
import ir.calvarex.calvarex_driver.activity.theme.CalvarexPhoneTextField
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Sets the status bar color and icon tone through the accompanist system UI controller. SideEffect
 * runs after every successful composition of this function, so the color is applied again on each
 * recomposition, not only once.
 */
@Composable
fun CustomStatusBar(color: Color, darkIcons: Boolean = true) {
    val systemUiController = rememberSystemUiController()
    SideEffect {
        systemUiController.setStatusBarColor(
            color = color,
            darkIcons = darkIcons
        )
    }
}

@Composable
fun LoginScreen(
    navController: NavHostController,
    viewModel: LoginViewModel,
    initialPhone: String = "",
    showPreLoginToast: Boolean = false,
    settingsViewModel: SettingsViewModel = hiltViewModel(),
    onSmsSent: (String) -> Unit,
    onNavigateToRegister: () -> Unit,
    onNavigateToOther: () -> Unit,
    preferenceManager: PreferenceManager
) {
    CustomStatusBar(
        color = AppTheme.colors.grayBGLite,
        darkIcons = true // اگر می‌خواهید آیکون‌های status bar تیره باشند
    )

    // The logo URI is collected as state, so a new emission from settingsViewModel recomposes this
    // screen.
    val logoUri by settingsViewModel.logoUri.collectAsState()
    val context = LocalContext.current
    // The phone is kept in remember rather than rememberSaveable, so it starts again from
    // initialPhone when the screen enters composition anew.
    var userMobilePhone by remember {
        mutableStateOf(initialPhone)
    }
    val uiState by viewModel.uiState.collectAsState()
    val coroutineScope = rememberCoroutineScope()
    var isCooldown by remember { mutableStateOf(false) }
    // All three conditions must hold for the button to be enabled. For example, "0912345678" has
    // 10 characters and keeps it disabled, and an 11-character number stays disabled while uiState
    // is Loading or during the 4-second cooldown after a tap.
    val isButtonEnabled = userMobilePhone.length == 11 &&
            uiState != LoginUiState.Loading &&
            !isCooldown

    // Runs once when the screen enters composition, because the key is Unit. A non-empty stored
    // phone replaces whatever initialPhone supplied, including a phone passed in the route. A null
    // or empty stored value leaves the field as it is.
    LaunchedEffect(key1 = Unit) {
        val phone = preferenceManager.getPhoneNumberBlocking()
        if (!phone.isNullOrEmpty()) {
            userMobilePhone = phone
        }
    }


    // The effect restarts each time uiState changes. Every handled branch ends with
    // viewModel.resetState(). The final else branch, which covers Loading and any other state,
    // does nothing.
    LaunchedEffect(key1 = uiState) {
        when (val state = uiState) {
            is LoginUiState.SmsSent -> {
                // The callback receives the phone from the field at the moment the state arrives,
                // so editing the field between the tap and the response changes what is passed on.
                onSmsSent(userMobilePhone)
                CustomToast.showInfo(
                    context = context,
                    message = "کد تأیید با موفقیت ارسال شد"
                )
                viewModel.resetState()
            }

            is LoginUiState.AccountStateError -> {
                // accountState is routed as follows: -8 through -2 show the same toast and call
                // onNavigateToOther; -1 shows that toast and calls onNavigateToRegister; 0 shows a
                // different toast and also calls onNavigateToRegister. Any other value, positive
                // or below -8, only shows the toast and does not navigate.
                when (state.accountState) {
                    -8 -> {
                        CustomToast.showInfo(
                            context = context,
                            message = "ثبت نام شما تکمیل نیست.لطفا اطلاعات اولیه را وارد کنید و ثبت نام خود را تکمیل کنید"
                        )
                        onNavigateToOther()
                    }

                    -7 -> {
                        CustomToast.showInfo(
                            context = context,
                            message = "ثبت نام شما تکمیل نیست.لطفا اطلاعات اولیه را وارد کنید و ثبت نام خود را تکمیل کنید"
                        )
                        onNavigateToOther()
                    }

                    -6 -> {
                        CustomToast.showInfo(
                            context = context,
                            message = "ثبت نام شما تکمیل نیست.لطفا اطلاعات اولیه را وارد کنید و ثبت نام خود را تکمیل کنید"
                        )
                        onNavigateToOther()
                    }

                    -5 -> {
                        CustomToast.showInfo(
                            context = context,
                            message = "ثبت نام شما تکمیل نیست.لطفا اطلاعات اولیه را وارد کنید و ثبت نام خود را تکمیل کنید"
                        )
                        onNavigateToOther()
                    }

                    -4 -> {
                        CustomToast.showInfo(
                            context = context,
                            message = "ثبت نام شما تکمیل نیست.لطفا اطلاعات اولیه را وارد کنید و ثبت نام خود را تکمیل کنید"
                        )
                        onNavigateToOther()
                    }

                    -3 -> {
                        CustomToast.showInfo(
                            context = context,
                            message = "ثبت نام شما تکمیل نیست.لطفا اطلاعات اولیه را وارد کنید و ثبت نام خود را تکمیل کنید"
                        )
                        onNavigateToOther()
                    }

                    -2 -> {
                        CustomToast.showInfo(
                            context = context,
                            message = "ثبت نام شما تکمیل نیست.لطفا اطلاعات اولیه را وارد کنید و ثبت نام خود را تکمیل کنید"
                        )
                        onNavigateToOther()
                    }

                    -1 -> {
                        CustomToast.showInfo(
                            context = context,
                            message = "ثبت نام شما تکمیل نیست.لطفا اطلاعات اولیه را وارد کنید و ثبت نام خود را تکمیل کنید"
                        )
                        onNavigateToRegister()
                    }

                    // The only code with its own message. Like -1, it goes to
                    // onNavigateToRegister, not onNavigateToOther.
                    0 -> {
                        CustomToast.showInfo(
                            context = context,
                            message = "حساب کاربری شما تایید نشده بعد از تایید از طریق پیامک اطلاع رسانی خواهد شد"
                        )
                        onNavigateToRegister()
                    }

                    else -> {
                        CustomToast.showInfo(
                            context = context,
                            message = "ثبت نام شما تکمیل نیست.لطفا اطلاعات اولیه را وارد کنید و ثبت نام خود را تکمیل کنید"
                        )
                    }
                }
                viewModel.resetState()
            }

            is LoginUiState.Error -> {
                // The toast shows the error text from the state unchanged.
                CustomToast.showInfo(
                    context = context,
                    message = state.error
                )
                viewModel.resetState()
            }

            else -> {

            }
        }

    }
    // Keyed on the flag, so the toast appears when the screen enters composition with it true. It
    // appears again only if the flag later changes from false to true.
    LaunchedEffect(key1 = showPreLoginToast) {
        if (showPreLoginToast) {
            CustomToast.showInfo(
                context = context,
                message = "شما قبلا ثبت نام کرده‌اید، وارد حساب کاربری خود شوید"
            )
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        Spacer(Modifier.height(60.dp))
        // Forces right-to-left layout for the logo, title, field and button, whatever the device
        // locale is.
        CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
            AppLogo()
            Text(
                text = "ورود با شماره موبایل",
                modifier = Modifier.padding(bottom = 20.dp),
                color = AppTheme.colors.black,
                fontSize = 25.sp,
                fontFamily = FontFamily(Font(R.font.yekan_bakh_bold))
            )

            // One value, 16, serves as the field's bottom padding, the spacer height and the
            // button's corner radius.
            val contentPadding = 16

            CalvarexPhoneTextField(
                value = userMobilePhone,
                onValueChange = {
                    if (it.length <= 11) {
                        // Input longer than 11 characters is rejected as a whole rather than cut
                        // short. A pasted 12-character string leaves the previous value in place.
                        userMobilePhone = it
                    }
                },
                label = "شماره موبایل",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = contentPadding.dp)
            )

            Spacer(modifier = Modifier.height(contentPadding.dp))

            // sendOtp is called before the cooldown starts. The cooldown disables the button right
            // away, independent of the view model's Loading state, so a second tap cannot send
            // again within 4 seconds.
            Button(
                onClick = {
                    viewModel.sendOtp(
                        phoneNumber = userMobilePhone
                    )
                    // keep the button disabled for a short cooldown after sending
                    isCooldown = true
                    coroutineScope.launch {
                        // The coroutine belongs to the screen's composition scope. If the screen
                        // leaves composition before 4000 ms pass, the coroutine is cancelled and
                        // the flag is never reset in this instance.
                        delay(4000L)
                        isCooldown = false
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 5.dp)
                    .height(50.dp),
                enabled = isButtonEnabled,
                shape = RoundedCornerShape(contentPadding.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = AppTheme.colors.primaryOrange,
                    contentColor = Color.White,
                    disabledContainerColor = AppTheme.colors.primaryOrange.copy(alpha = 0.6f),
                    disabledContentColor = Color.White.copy(alpha = 0.6f)
                ),
                content = {
                    Text(
                        text = if (uiState == LoginUiState.Loading) "لطفا منتظر بمانید..." else "ورود",
                        color = Color.White,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = FontFamily(Font(R.font.yekan_bakh_medium))
                    )
                }
            )

            Spacer(modifier = Modifier.height(10.dp))
        }

    }
}

/**
 * The login_otp route: the optional phone argument pre-fills the field, and the activity supplies
 * the shared PreferenceManager.
 */
@Composable
fun LoginOtpContent(navController: NavHostController, activity: MainActivity) {
    // remember reads the argument only once for this composition. If there is no current back
    // stack entry or no "phone" argument, the value is null, and an empty initialPhone is passed.
    val phone = remember { navController.currentBackStackEntry?.arguments?.getString("phone") }
    // The view model comes from hiltViewModel(), scoped to the current navigation entry. The sent
    // phone is placed into the OTP confirmation route, and the activity's prefManager provides the
    // stored phone.
    LoginScreen(
        navController = navController,
        viewModel = hiltViewModel(),
        initialPhone = phone ?: "",
        onSmsSent = { mobile -> navController.navigate(Screen.ConfirmForOtpLogin.createRoute(mobile)) },
        onNavigateToRegister = { navController.navigate(Screen.SignUpRules.route) },
        onNavigateToOther = { navController.navigate(Screen.RegisterStep1.route) },
        preferenceManager = activity.prefManager
    )
}
