/*
 * Builds the car step of driver sign-up, where brand, type and color are chosen through a bottom
 * sheet and an Iranian-style license plate is typed into four fields. RegisterScreenStep3_Car
 * reads every selection from RegistrationViewModels as Compose State and loads the brand, color
 * and type catalogs through CarInfoViewModel. It hands both the State objects and the catalogs to
 * the sheet content and the form content. One shared listType state connects those two.
 * RegisterStep3CarContent places the screen in navigation and picks the next route from two
 * preference flags, while IranianLicensePlate draws the plate, filters each field's input and
 * moves focus forward as each part fills.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import ir.calvarex.calvarex_driver.R
import ir.calvarex.calvarex_driver.activity.Utils.PreferenceManager
import ir.calvarex.calvarex_driver.activity.ViewModel.CarInfoViewModel
import ir.calvarex.calvarex_driver.activity.ViewModel.RegistrationViewModels
import ir.calvarex.calvarex_driver.activity.theme.AppTheme
import ir.calvarex.calvarex_driver.activity.theme.CalvarexColors
import ir.calvarex.calvarex_driver.activity.theme.LicensePlateTextField

/**
 * Stateless host for the car step: all chosen values live in RegistrationViewModels, and this
 * function only collects them, starts catalog loading and arranges the sheet and the form.
 */
@Composable
fun RegisterScreenStep3_Car(
    viewModel: RegistrationViewModels,
    navController: NavController,
    carInfoViewModel: CarInfoViewModel = hiltViewModel(),
    prefManager: PreferenceManager,
    onNext: () -> Unit,
    onBack: () -> Unit
) {
    // An empty handler consumes the system back press, so back does nothing while this screen is
    // composed.
    BackHandler(enabled = true) { }
    CustomStatusBar(
        color = AppTheme.colors.white,
        darkIcons = true)
    val context = LocalContext.current
    // The State objects themselves, not their values, are passed down, so children read the latest
    // value from the view model flows whenever they recompose.
    val selectedBrandId = viewModel.vehicleBrandId.collectAsState()
    val selectedBrandName = viewModel.vehicleBrandName.collectAsState()
    val selectedTypeId = viewModel.carTypeId.collectAsState()
    val selectedTypeName = viewModel.carTypeName.collectAsState()
    val selectedColorId = viewModel.carColorId.collectAsState()
    val selectedColorName = viewModel.carColorName.collectAsState()
    var expanded = remember { mutableStateOf(false) }
    val year = viewModel.carModelYear.collectAsState()
    val licensePlateFirstNumber = viewModel.licensePlateFirstNumber.collectAsState()
    val licensePlateLetter = viewModel.licensePlateLetter.collectAsState()
    val licensePlateSecondNumber = viewModel.licensePlateSecondNumber.collectAsState()
    val licensePlateRegionNumber = viewModel.licensePlateRegionNumber.collectAsState()
    // Passed down as a MutableState, so the form content can both read and set the loading flag.
    var loading = remember { mutableStateOf(false) }

    // The sheet starts hidden, and skipping the half-expanded stop means it opens straight to full
    // height.
    val sheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        skipHalfExpanded = true
    )

    val scope = rememberCoroutineScope()
    // This single MutableState is given to both the sheet content and the form content, so a value
    // written by either is seen by the other on its next recomposition; it starts as "BRAND".
    val listType = remember { mutableStateOf("BRAND") }

    // Load brands and colors once
    LaunchedEffect(Unit) {
        carInfoViewModel.loadBrands()
        carInfoViewModel.loadColors()
    }

    // Keyed on the brand id, so each new selection cancels the previous run and loads the types
    // for the new id. A null id loads nothing, leaving the types list as it was.
    LaunchedEffect(selectedBrandId.value) {
        selectedBrandId.value?.let { carInfoViewModel.loadTypes(it) }
    }

    val brands = carInfoViewModel.brands.collectAsState()
    val types = carInfoViewModel.types.collectAsState()
    val colors = carInfoViewModel.colors.collectAsState()

    // RegisterScreenStep3_CarSheetContent returns a lambda that is invoked with the sheet's
    // ColumnScope receiver. With gestures disabled, the sheet can be opened or closed only from
    // code through scope and sheetState.
    ModalBottomSheetLayout(
        sheetContent = {
            RegisterScreenStep3_CarSheetContent(
                coroutineScope = scope,
                sheetState = sheetState,
                brands = brands,
                viewModel = viewModel,
                types = types,
                carColors = colors,
                currentList = listType
            )(this)
        },
        sheetShape = RoundedCornerShape(topStart = 30.dp, topEnd = 30.dp),
        sheetState = sheetState,
        sheetGesturesEnabled = false
    ) {
        // Layers are drawn in order: the pattern image at 40% opacity first, then the column whose
        // 70%-opaque primary background tints it.
        Box(
            modifier = Modifier.fillMaxSize()
        ) {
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
                    .background(
                        AppTheme.colors.primaryPersian.copy(alpha = 0.7f))
                ,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The form is laid out right to left no matter what the device's layout direction
                // is.
                CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
                    RegisterScreenStep3CarContent(
                        coroutineScope = scope,
                        sheetState = sheetState,
                        selectedBrandName = selectedBrandName,
                        selectedBrandId = selectedBrandId,
                        context = context,
                        selectedTypeName = selectedTypeName,
                        selectedColorName = selectedColorName,
                        carModelYear = year,
                        viewModel = viewModel,
                        firstNumber = licensePlateFirstNumber,
                        letter = licensePlateLetter,
                        secondNumber = licensePlateSecondNumber,
                        regionNumber = licensePlateRegionNumber,
                        onNext = onNext,
                        currentList = listType,
                        selectedTypeId = selectedTypeId,
                        selectedColorId = selectedColorId,
                        prefManager = prefManager,
                        navController = navController,
                        isLoading = loading
                    )
                }
            }
        }
    }
}

/**
 * The register_step3_car route of NavHostContent. Once the car is stored it goes on to the first
 * later step the sign-up flags still require, as step two does, otherwise to the final step.
 */
@Composable
fun RegisterStep3CarContent(activity: MainActivity, navController: NavHostController) {
    // The flags are checked in order and default to false when missing. If
    // isDriverFreeTimeRequired is true, step 4 follows even when isAuxiliaryDriversRequired is
    // also true. If only the second flag is true, step 5 follows. If both are false, the success
    // screen follows.
    RegisterScreenStep3_Car(
        viewModel = hiltViewModel(),
        navController = navController,
        prefManager = activity.prefManager,
        onNext = {
            if (activity.prefManager.getBool("isDriverFreeTimeRequired", false)) {
                navController.navigate(Screen.RegisterStep4_FreeDateTime.route)
            } else if (activity.prefManager.getBool("isAuxiliaryDriversRequired", false)) {
                navController.navigate(Screen.RegisterScreenStep5_DriverAssistant.route)
            } else {
                navController.navigate(Screen.SuccessScreen.route)
            }
        },
        onBack = { navController.popBackStack() }
    )
}

/**
 * Fully hoisted plate editor: it holds no text state, and a rejected edit simply skips the
 * callback, so the field keeps showing the value it was given.
 */
@Composable
fun IranianLicensePlate(
    firstNumber: String,
    onFirstNumberChange: (String) -> Unit,
    letter: String,
    onLetterChange: (String) -> Unit,
    secondNumber: String,
    onSecondNumberChange: (String) -> Unit,
    regionNumber: String,
    onRegionNumberChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    colors: CalvarexColors = AppTheme.colors
) {
    // The font and style are rebuilt on every recomposition; the region field uses a smaller copy
    // of the same style.
    val fontFamily = FontFamily(Font(R.font.yekan_bakh_bold))
    val textStyle = TextStyle(
        color = Color.Black,
        fontSize = 16.sp,
        fontFamily = fontFamily,
        textAlign = TextAlign.Center
    )
    val plateShape = RoundedCornerShape(12.dp)
    // Remembered so the same requesters survive recomposition; each is attached to exactly one
    // field by the focusRequester modifier and used by the focus effects below.
    val firstNumberFocus = remember { FocusRequester() }
    val letterFocus = remember { FocusRequester() }
    val secondNumberFocus = remember { FocusRequester() }
    val regionNumberFocus = remember { FocusRequester() }

    // تنظیم جهت چیدمان به RTL
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
        // Inside RTL the first child sits at the right edge, so the region box ends up rightmost
        // and the two-digit field leftmost. The start padding therefore falls on the right side.
        Row(
            modifier = modifier.fillMaxWidth().padding(start = 3.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // فیلد سوم (منطقه - کد کشور)
            Box(
                modifier = Modifier
                    .width(80.dp)
                    .height(56.dp)
                    .background(colors.white, plateShape)
                    .border(1.dp, colors.black, plateShape)
                    .padding(4.dp)
            ) {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.SpaceBetween
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        androidx.compose.foundation.Image(
                            painter = painterResource(id = R.drawable.iran_flag_icon),
                            contentDescription = "Iran Flag",
                            modifier = Modifier.size(12.dp)
                        )
                        Spacer(modifier = Modifier.width(4.dp))
                        Text(
                            text = "ایران",
                            color = colors.black,
                            fontSize = 10.sp,
                            fontFamily = FontFamily(Font(R.font.yekan_bakh_bold))
                        )
                    }
                    // Region field: up to two digits. For example "7" and "73" pass, while "735"
                    // and "7a" are dropped. An empty string passes, so clearing works. Its Done
                    // action marks it as the last field.
                    BasicTextField(
                        value = regionNumber,
                        onValueChange = { newValue ->
                            if (newValue.length <= 2 && newValue.all { it.isDigit() }) {
                                onRegionNumberChange(newValue)
                            }
                        },
                        modifier = Modifier.fillMaxWidth().focusRequester(regionNumberFocus),
                        textStyle = textStyle.copy(fontSize = 14.sp),
                        keyboardOptions = KeyboardOptions.Default.copy(
                            keyboardType = KeyboardType.Number,
                            imeAction = ImeAction.Done
                        )
                    )
                }
            }

            // فیلد دوم (سه رقم)
            LicensePlateTextField(
                value = secondNumber,
                onValueChange = { newValue ->
                    if (newValue.length <= 3 && newValue.all { it.isDigit() }) {
                        // Reached only for at most three digits, so "12a" or "1234" never reach
                        // the callback. maxLength is also passed to LicensePlateTextField.
                        onSecondNumberChange(newValue)
                    }
                },
                modifier = Modifier.width(90.dp).focusRequester(secondNumberFocus),
                textStyle = textStyle,
                colors = colors,
                shape = plateShape,
                keyboardOptions = KeyboardOptions.Default.copy(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Next
                ),
                maxLength = 3
            )

            // فیلد حرف
            LicensePlateTextField(
                value = letter,
                onValueChange = { newValue ->
                    if (newValue.length <= 1) {
                        // Only the length is checked here, so any single character, digits
                        // included, is accepted for the letter slot.
                        onLetterChange(newValue)
                    }
                },
                modifier = Modifier.width(50.dp).focusRequester(letterFocus),
                textStyle = textStyle,
                colors = colors,
                shape = plateShape,
                keyboardOptions = KeyboardOptions.Default.copy(
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Next
                ),
                maxLength = 1
            )

            // فیلد اول (دو رقم)
            LicensePlateTextField(
                value = firstNumber,
                onValueChange = { newValue ->
                    if (newValue.length <= 2 && newValue.all { it.isDigit() }) {
                        // Same rule as the region field with a two-digit limit: "12" passes and
                        // "123" is dropped.
                        onFirstNumberChange(newValue)
                    }
                },
                modifier = Modifier.width(70.dp).focusRequester(firstNumberFocus),
                textStyle = textStyle,
                colors = colors,
                shape = plateShape,
                keyboardOptions = KeyboardOptions.Default.copy(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Next
                ),
                maxLength = 2
            )
        }

        // Handle focus navigation
        LaunchedEffect(firstNumber) {
            // Focus moves forward along the plate, left to right on screen: two digits fill, then
            // the letter, then three digits, then the region. Each effect reruns whenever its
            // value changes, but only a full-length value moves focus, and deleting characters
            // never moves it back.
            if (firstNumber.length == 2) {
                letterFocus.requestFocus()
            }
        }
        LaunchedEffect(letter) {
            if (letter.length == 1) {
                secondNumberFocus.requestFocus()
            }
        }
        LaunchedEffect(secondNumber) {
            if (secondNumber.length == 3) {
                regionNumberFocus.requestFocus()
            }
        }
        // Request focus on the first field when the composable is first displayed
        LaunchedEffect(Unit) {
            // On first composition focus starts in the two-digit field, the leftmost part of the
            // plate on screen.
            firstNumberFocus.requestFocus()
        }
    }
}
