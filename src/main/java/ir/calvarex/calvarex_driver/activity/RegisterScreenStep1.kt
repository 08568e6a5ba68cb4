/*
 * Shows the first driver registration form and connects it to a RegistrationViewModels instance.
 * The four text fields write edits straight into the view model's holders, and any non-null error
 * text from the view model appears under the matching field. The button calls submitFirstStep. The
 * screen then reacts to the view model through two effects. A general error message becomes a
 * toast and is then cleared. Once both the redirect flag and the account state are set, onNext
 * receives the current form values together with those two results. onBack is only wired to the
 * circular button in the header.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.calvarex.calvarex_driver.R
import ir.calvarex.calvarex_driver.activity.Utils.CustomToast
import ir.calvarex.calvarex_driver.activity.ViewModel.RegistrationViewModels
import ir.calvarex.calvarex_driver.activity.theme.AppTheme
import ir.calvarex.calvarex_driver.activity.theme.CalvarexNumberTextField
import ir.calvarex.calvarex_driver.activity.theme.CalvarexPhoneTextField
import ir.calvarex.calvarex_driver.activity.theme.CalvarexTextField

/**
 * Stateless apart from the view model: every value shown and every result reported comes from
 * viewModel. The caller decides what onNext and onBack do, for example which screen follows based
 * on the redirect flag and the account state.
 */
@Composable
fun RegisterScreenStep1(
    viewModel: RegistrationViewModels,
    onNext: (phone: String, firstName: String, lastName: String, nationalCode: String, redirect: Boolean, accountState: Int) -> Unit,
    onBack: () -> Unit
) {
    CustomStatusBar(AppTheme.colors.white,true)
    // The context is read here in the composable scope because the LaunchedEffect block below is a
    // coroutine and cannot read composition locals such as LocalContext.
    val context = LocalContext.current

    // داده‌های فرم
    val firstName = viewModel.firstName
    // These locals are the view model's holders themselves, not copies of their current contents.
    // So each .value read below sees the latest value, and writes through
    // viewModel.firstName.value and the like reach the same holders.
    val lastName = viewModel.lastName
    val nationalCode = viewModel.nationalCode
    val phoneNumber = viewModel.phoneNumber

    // A null value means the field has no error. Any non-null string is drawn in red directly
    // under its field.
    val firstNameError = viewModel.firstNameError
    val lastNameError = viewModel.lastNameError
    val nationalCodeError = viewModel.nationalCodeError
    val phoneError = viewModel.phoneError

    // isLoading both disables the submit button and swaps its label. error carries a message that
    // is shown as a toast instead of under a field.
    val isLoading = viewModel.isLoading
    val error = viewModel.error
    val redirectToMainPanel = viewModel.redirectToMainPanel
    val accountState = viewModel.accountState

    // نمایش خطا و ریدایرکت
    LaunchedEffect(error.value) {
        // The effect is keyed on the message, so it restarts only when the message changes. A null
        // message does nothing.
        if (error.value != null) {
            CustomToast.showInfo(context, error.value!!)
            // clearErrors runs only after the toast has been requested, so the message is never
            // cleared before it has been shown.
            viewModel.clearErrors()
        }
    }

    LaunchedEffect(redirectToMainPanel.value, accountState.value) {
        // Both values must be non-null before navigation happens, so a redirect flag without an
        // account state, or the reverse, does nothing. The effect also runs when this screen
        // enters composition, so values still set in the view model call onNext again right away.
        if (redirectToMainPanel.value != null && accountState.value != null) {
            // The form values are read at the moment the effect runs. The !! operators rely on the
            // null check just above in the same block.
            onNext(
                phoneNumber.value,
                firstName.value,
                lastName.value,
                nationalCode.value,
                redirectToMainPanel.value!!,
                accountState.value!!
            )
        }
    }

    // The layers stack bottom to top: a cropped vehicle pattern at 0.4 alpha, then a full-size
    // column tinted with the primary color at 0.7 alpha, so the pattern shows faintly through the
    // tint.
    Box(modifier = Modifier.fillMaxSize()) {

        Image(
            painter = painterResource(R.drawable.vehicle_pattern),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
            alpha = 0.4F
        )
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    AppTheme.colors.primaryPersian.copy(alpha = 0.7F)
                )
        ) {
            // Everything inside is laid out right to left. So the start padding and the TopStart
            // alignment place the back button at the right edge, and the auto-mirrored arrow flips
            // with this direction.
            CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 20.dp)
                ) {
                    // A 35 dp white circle with a 1 dp orange border. The IconButton fills it, so
                    // the whole circle is the touch target for onBack.
                    Surface(
                        modifier = Modifier
                            .size(35.dp)
                            .align(Alignment.TopStart),
                        shape = CircleShape,
                        color = AppTheme.colors.white,
                        border = BorderStroke(1.dp, AppTheme.colors.primaryOrange),
                    ) {
                        IconButton(
                            onClick = onBack,
                            modifier = Modifier.fillMaxSize(),
                        ) {
                            Icon(
                                imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                                contentDescription = "بازگشت",
                                tint = AppTheme.colors.primaryColor
                            )
                        }
                    }
                }
                // Centered header with a 28 sp title and a one-line subtitle, sitting on the
                // tinted background above the gray sheet.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 10.dp)
                ) {
                    Text(
                        text = "ثبت اطلاعات هویتی",
                        modifier = Modifier.fillMaxWidth(),
                        color = AppTheme.colors.text,
                        fontSize = 28.sp,
                        fontFamily = FontFamily(Font(R.font.yekan_bakh_fa_num_extra_bold)),
                        textAlign = TextAlign.Center
                    )
                    Spacer(modifier = Modifier.height(5.dp))
                    Text(
                        text = "وارد کردن تمامی اطلاعات این صفحه الزامی است",
                        modifier = Modifier.fillMaxWidth(),
                        color = AppTheme.colors.text,
                        fontFamily = FontFamily(Font(R.font.yekan_bakh_medium)),
                        textAlign = TextAlign.Center
                    )
                }

                Spacer(modifier = Modifier.height(50.dp))

                // weight(1f) gives the gray sheet all the height left in the outer column after
                // the header and the 50 dp spacer. Only its top corners are rounded, so it reads
                // as a sheet rising from the bottom.
                Box(
                    modifier = Modifier
                        .wrapContentHeight()
                        .weight(1f)
                        .background(
                            AppTheme.colors.grayBGLite,
                            shape = RoundedCornerShape(topStart = 30.dp, topEnd = 30.dp)
                        )
                ) {
                    // This title and the column below are both children of the same Box, so they
                    // overlap. The column's 60 dp top padding is what keeps the fields below this
                    // 30 dp-padded title.
                    Text(
                        text = "مشخصات خود را وارد کنید",
                        modifier = Modifier
                            .padding(top = 30.dp)
                            .fillMaxWidth(),
                        color = AppTheme.colors.black,
                        fontSize = 24.sp,
                        fontFamily = FontFamily(Font(R.font.yekan_bakh_bold)),
                        textAlign = TextAlign.Center
                    )


                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(top = 60.dp)
                    ) {
                        // weight(1f) lets the list take only the height left above the button, so
                        // the submit button stays fixed at the bottom while the fields scroll.
                        LazyColumn(
                            modifier = Modifier
                                .fillMaxSize()
                                .weight(1f)
                                .padding(25.dp)
                        ) {
                            // All four fields and their error lines sit in one lazy item, so they
                            // are composed together as one block and not one by one as they scroll
                            // into view.
                            item {
                                // The first-name and last-name fields accept any edit unchanged.
                                // Checking them is left to the view model, which reports problems
                                // through firstNameError and lastNameError.
                                Spacer(modifier = Modifier.height(30.dp))
                                // نام
                                CalvarexTextField(
                                    value = firstName.value,
                                    onValueChange = { viewModel.firstName.value = it },
                                    label = "نام*"
                                )

                                // The error line appears only while the view model holds a message
                                // for this field, so the fields below shift down when it shows.
                                if (firstNameError.value != null) {
                                    Text(
                                        text = firstNameError.value!!,
                                        color = Color.Red,
                                        fontSize = 13.sp,
                                        fontFamily = FontFamily(Font(R.font.yekan_bakh_bold)),
                                        modifier = Modifier.padding(start = 16.dp, top = 4.dp)
                                    )
                                }

                                Spacer(modifier = Modifier.height(20.dp))

                                // نام خانوادگی
                                CalvarexTextField(
                                    value = lastName.value,
                                    onValueChange = { viewModel.lastName.value = it },
                                    label = "نام خانوادگی*"
                                )
                                if (lastNameError.value != null) {
                                    Text(
                                        text = lastNameError.value!!,
                                        color = Color.Red,
                                        fontSize = 13.sp,
                                        fontFamily = FontFamily(Font(R.font.yekan_bakh_bold)),
                                        modifier = Modifier.padding(start = 16.dp, top = 4.dp)
                                    )
                                }

                                // The national-code field below ignores any edit that would make
                                // the text longer than 10 characters. Typing an 11th digit leaves
                                // the stored 10-character value unchanged, while shorter values
                                // are stored and checked only by the view model.
                                Spacer(modifier = Modifier.height(20.dp))

                                // کد ملی
                                CalvarexNumberTextField(
                                    value = nationalCode.value,
                                    onValueChange = { if (it.length <= 10) viewModel.nationalCode.value = it },
                                    label = "کد ملی*"
                                )
                                if (nationalCodeError.value != null) {
                                    Text(
                                        text = nationalCodeError.value!!,
                                        color = Color.Red,
                                        fontSize = 13.sp,
                                        fontFamily = FontFamily(Font(R.font.yekan_bakh_bold)),
                                        modifier = Modifier.padding(start = 16.dp, top = 4.dp)
                                    )
                                }

                                Spacer(modifier = Modifier.height(20.dp))

                                // The same cap applies to the phone number at 11 characters. A
                                // 12-character edit is dropped, and anything up to 11 characters
                                // is written to viewModel.phoneNumber.
                                CalvarexPhoneTextField(
                                    value = phoneNumber.value,
                                    onValueChange = {
                                        if (it.length <= 11) {
                                            viewModel.phoneNumber.value = it
                                        }
                                    },
                                    label = "تلفن همراه*"
                                )

                                // The phone error uses slightly different padding from the other
                                // three error lines: 10 dp start and 6 dp top instead of 16 dp and
                                // 4 dp.
                                if (phoneError.value != null) {
                                    Text(
                                        text = phoneError.value!!,
                                        color = Color.Red,
                                        fontSize = 13.sp,
                                        fontFamily = FontFamily(Font(R.font.yekan_bakh_bold)),
                                        modifier = Modifier.padding(start = 10.dp, top = 6.dp)
                                    )
                                }
                            }
                        }
                        // دکمه ثبت
                        Button(
                            onClick = {
                                viewModel.submitFirstStep() // فراخوانی تابع ثبت
                            },
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 26.dp)
                                .height(50.dp),
                            enabled = !isLoading.value,
                            shape = RoundedCornerShape(16.dp),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = AppTheme.colors.primaryOrange,
                                contentColor = Color.White,
                                disabledContainerColor = AppTheme.colors.primaryOrange,
                                disabledContentColor = Color.White
                            )
                        ) {
                            // The disabled colors match the enabled ones, so while a submit is in
                            // progress this label is the only visible sign. It reads as a waiting
                            // message, and clicks are still ignored because enabled is false.
                            Text(
                                text = if (isLoading.value) "لطفا منتظر بمانید" else "مرحله بعد",
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Bold,
                                fontFamily = FontFamily(Font(R.font.yekan_bakh_bold))
                            )
                        }
                        // Keeps the button 16 dp above the bottom edge of the gray sheet.
                        Spacer(modifier = Modifier.height(16.dp))
                    }
                }
            }
        }
    }
}
