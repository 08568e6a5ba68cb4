/*
 * Defines the app's themed single-line text inputs for Jetpack Compose, which share one bold font,
 * a 10dp rounded shape and a white container. CalvarexTextField wraps the Material 3
 * OutlinedTextField and builds its colors from the CalvarexColors it is given, which default to
 * AppTheme.colors. The number, phone, password and email variants fix the keyboard type and IME
 * action, and where needed a trailing icon or masking, then delegate to it. LicensePlateTextField
 * runs its own OutlinedTextField over a remembered TextFieldValue so it can cap the length and
 * keep the caret. DisableCalvarexTextField draws a greyed field that is never enabled, using
 * Material 2 components. The editable fields show only the value passed in, so a caller must store
 * the text from onValueChange for an edit to appear.
 */
package ir.calvarex.calvarex_driver.activity.theme

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.calvarex.calvarex_driver.R

/**
 * Holds a single bold font. The default text style, every label and the disabled field all use it.
 */
private val CalvarexFontFamily = FontFamily(
    Font(R.font.yekan_bakh_bold)
)
/**
 * Shared by CalvarexTextField and through it by all its variants. DisableCalvarexTextField builds
 * an equal 10dp shape of its own instead.
 */
private val CalvarexTextFieldShape = RoundedCornerShape(10.dp)
/**
 * Gives black, right-aligned text in right-to-left direction. It is the default for
 * CalvarexTextField and the number variant, while LicensePlateTextField requires the caller's
 * style.
 */
private val CalvarexTextFieldTextStyle = TextStyle(
    color = Color.Black,
    fontFamily = CalvarexFontFamily,
    textAlign = TextAlign.Right,
    textDirection = TextDirection.Rtl
)

/**
 * Keeps the container white when focused, unfocused or disabled, so only the indicator, label and
 * cursor colors show the state. The indicator turns primaryOrange on focus and switches to
 * colors.error, as do the label and cursor, when the field is in error.
 */
@Composable
private fun CalvarexTextFieldColors(colors: CalvarexColors): TextFieldColors = TextFieldDefaults.colors(
    focusedContainerColor = Color.White,
    unfocusedContainerColor = Color.White,
    disabledContainerColor = Color.White,
    cursorColor = colors.black,
    errorCursorColor = colors.error,
    focusedIndicatorColor = colors.primaryOrange,     // خط مستقیم در حالت فوکوس
    unfocusedIndicatorColor = colors.black,   // خط مستقیم در حالت عدم فوکوس
    disabledIndicatorColor = colors.black,
    errorIndicatorColor = colors.error,
    focusedLabelColor = colors.black,
    unfocusedLabelColor = colors.black,
    errorLabelColor = colors.error
)

/**
 * Every field it draws is single-line and fills the available width. The default keyboardOptions
 * ask only for a Next action and keep the default keyboard type.
 */
@Composable
fun CalvarexTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    placeholderColor: Color = Color.Gray,
    secondaryColor: Color = Color.Black,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    isError: Boolean = false,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default.copy(imeAction = ImeAction.Next),
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    trailingIcon: (@Composable () -> Unit)? = null,
    textStyle: TextStyle = CalvarexTextFieldTextStyle,
    colors: CalvarexColors = AppTheme.colors
) {
    // fillMaxWidth is chained after the caller's modifier, so it applies on top of whatever the
    // caller passed. The label text picks colors.error over colors.black from isError itself, in
    // addition to the color scheme.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.fillMaxWidth(),
        enabled = enabled,
        readOnly = readOnly,
        textStyle = textStyle,
        label = {
            Text(
                text = label,
                color = if (isError) colors.error else colors.black,
                fontFamily = CalvarexFontFamily
            )
        },
        trailingIcon = trailingIcon,
        isError = isError,
        visualTransformation = visualTransformation,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = true,
        shape = CalvarexTextFieldShape,
        colors = CalvarexTextFieldColors(colors)
    )
}

// انواع مختلف TextField
@Composable
fun CalvarexNumberTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String = "عدد",
    placeholderColor: Color = Color.Gray,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    isError: Boolean = false,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default.copy(
        imeAction = ImeAction.Next
    ),
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    trailingIcon: (@Composable () -> Unit)? = null,
    textStyle: TextStyle = CalvarexTextFieldTextStyle,
    modifier: Modifier = Modifier,
    colors: CalvarexColors = AppTheme.colors
) {
    // The keyboard is always Number with a Next action; actions, transformation, icon and text
    // style are the caller's.
    CalvarexTextField(
        value = value,
        onValueChange = onValueChange,
        label = label,
        modifier = modifier,
        enabled = enabled,
        readOnly = readOnly,
        isError = isError,
        keyboardOptions = KeyboardOptions.Default
            .copy(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Next
            ),
        keyboardActions = keyboardActions,
        visualTransformation = visualTransformation,
        trailingIcon = trailingIcon,
        textStyle = textStyle,
        colors = colors
    )
}

/**
 * Uses a Phone keyboard with a Next action and shows a phone icon. Parameters it does not pass,
 * such as text style and visual transformation, take CalvarexTextField's defaults.
 */
@Composable
fun CalvarexPhoneTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String = "شماره موبایل",
    modifier: Modifier = Modifier,
    placeholderColor: Color = Color.Gray,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    isError: Boolean = false,
    colors: CalvarexColors = AppTheme.colors
) {
    // The icon is decorative (contentDescription null) and not clickable. Its tint follows
    // colors.black whatever the error state.
    CalvarexTextField(
        value = value,
        onValueChange = onValueChange,
        label = label,
        modifier = modifier,
        enabled = enabled,
        readOnly = readOnly,
        isError = isError,
        keyboardOptions = KeyboardOptions.Default.copy(
            keyboardType = KeyboardType.Phone,
            imeAction = ImeAction.Next
        ),
        trailingIcon = {
            Icon(
                imageVector = Icons.Default.Phone,
                contentDescription = null,
                tint = colors.black
            )
        },
        colors = colors
    )
}

/**
 * Unlike the other fields, it needs the caller to supply text style, colors, shape, keyboard
 * options and the length cap. It is always editable and never shows an error.
 */
@Composable
fun LicensePlateTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    textStyle: TextStyle,
    colors: CalvarexColors,
    shape: RoundedCornerShape,
    keyboardOptions: KeyboardOptions,
    maxLength: Int
) {
    // State برای کنترل مکان‌نما
    val textFieldValueState = remember {
        // The field keeps its own TextFieldValue so the cursor and selection survive
        // recomposition. It is built from value with the caret after the text (for example, "12"
        // gives selection 2..2).
        mutableStateOf(
            TextFieldValue(
                text = value,
                selection = TextRange(value.length)
            )
        )
    }
    // The caller's value wins: when it differs from the field's text (set or cleared by the
    // caller, or an edit it refused), the field shows it with the caret after it.
    if (textFieldValueState.value.text != value) {
        // Resetting also drops any earlier selection. For example, if the caller clears the value
        // to "", the field shows "" with the caret at 0..0.
        textFieldValueState.value = TextFieldValue(text = value, selection = TextRange(value.length))
    }
    // This Material 3 field receives the TextFieldValue, not the plain string, which is how the
    // caret position survives between edits.
    OutlinedTextField(
        value = textFieldValueState.value,
        onValueChange = { newValue ->
            // محدود کردن تعداد کاراکترها
            if (newValue.text.length <= maxLength) {
                // An edit longer than maxLength is dropped whole: the state and the caller are
                // left untouched. For example, with maxLength 2, typing "3" into "12" gives "123"
                // (length 3 > 2), so the field stays at "12". A paste that would go over the cap
                // is ignored as well, not cut short.
                textFieldValueState.value = newValue
                // The local state is updated before the caller hears of the edit, so the caret
                // stays where the user put it. The caller receives only the text, never the
                // selection.
                onValueChange(newValue.text)
            }
        },
        modifier = modifier.padding(0.dp),
        readOnly = false,
        textStyle = textStyle,
        keyboardOptions = keyboardOptions,
        isError = false,
        singleLine = true,
        shape = shape,
        colors = TextFieldDefaults.colors(
            focusedContainerColor = Color.White,
            unfocusedContainerColor = Color.White,
            disabledContainerColor = Color.White,
            cursorColor = colors.black,
            focusedIndicatorColor = colors.primaryOrange,
            unfocusedIndicatorColor = colors.black
        ),
    )
}

/**
 * Starts masked with a Password keyboard and a Done action, since it is meant to be the last field
 * of a form.
 */
@Composable
fun CalvarexPasswordTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String = "رمز عبور",
    modifier: Modifier = Modifier,
    isError: Boolean = false,
    colors: CalvarexColors = AppTheme.colors
) {
    // Remembered per composition, so the field is masked again when it leaves and re-enters
    // composition.
    var passwordVisible by remember { mutableStateOf(false) }

    // Passes neither enabled nor readOnly, so the password field is always editable.
    CalvarexTextField(
        value = value,
        onValueChange = onValueChange,
        label = label,
        modifier = modifier,
        isError = isError,
        keyboardOptions = KeyboardOptions.Default.copy(
            keyboardType = KeyboardType.Password,
            imeAction = ImeAction.Done
        ),
        visualTransformation = if (passwordVisible) {
            // When visible, the text is drawn as typed.
            VisualTransformation.None
        } else {
            // When hidden, each character is drawn as a mask symbol. The value passed to
            // onValueChange is still the real text.
            PasswordVisualTransformation()
        },
        trailingIcon = {
            IconButton(onClick = { passwordVisible = !passwordVisible }) {
                // Shows Visibility while the text is shown and VisibilityOff while it is masked.
                // Tapping the surrounding IconButton flips passwordVisible.
                Icon(
                    imageVector = if (passwordVisible) Icons.Default.Visibility else Icons.Default.VisibilityOff,
                    contentDescription = null,
                    tint = colors.black
                )
            }
        },
        colors = colors
    )
}

/**
 * Uses an Email keyboard with a Next action and no icon or masking.
 */
@Composable
fun CalvarexEmailTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String = "ایمیل",
    modifier: Modifier = Modifier,
    isError: Boolean = false,
    colors: CalvarexColors = AppTheme.colors
) {
    // Like the phone field, it leaves enabled and readOnly at their defaults, so it is always
    // editable.
    CalvarexTextField(
        value = value,
        onValueChange = onValueChange,
        label = label,
        modifier = modifier,
        isError = isError,
        keyboardOptions = KeyboardOptions.Default.copy(
            keyboardType = KeyboardType.Email,
            imeAction = ImeAction.Next
        ),
        colors = colors
    )
}

/**
 * Returns the Material 2 TextFieldColors type so it fits the Material 2 OutlinedTextField below.
 * Text, border, cursor, label, icon and placeholder all use the same gray at 75% alpha, so the
 * field looks the same in every state.
 */
@Composable
private fun DisableCalvarexTextFieldColors(): androidx.compose.material.TextFieldColors =
    androidx.compose.material.TextFieldDefaults.outlinedTextFieldColors(
        textColor = Color.Gray.copy(alpha = 0.75f),
        disabledTextColor = Color.Gray.copy(alpha = 0.75f),
        backgroundColor = Color(0xFFF5F5F5),
        cursorColor = Color.Gray.copy(alpha = 0.75f),
        focusedBorderColor = Color.Gray.copy(alpha = 0.75f),
        unfocusedBorderColor = Color.Gray.copy(alpha = 0.75f),
        disabledBorderColor = Color.Gray.copy(alpha = 0.75f),
        trailingIconColor = Color.Gray.copy(alpha = 0.75f),
        focusedLabelColor = Color.Gray.copy(alpha = 0.75f),
        unfocusedLabelColor = Color.Gray.copy(alpha = 0.75f),
        disabledLabelColor = Color.Gray.copy(alpha = 0.75f),
        placeholderColor = Color.Gray.copy(alpha = 0.75f),
    )

/**
 * The default text style reads LocalTextStyle from Material 3 at the call site, then overrides
 * color, size (14sp) and font.
 */
@Composable
fun DisableCalvarexTextField(
    value: String,
    onValueChange: (String) -> Unit = { },
    label: String,
    modifier: Modifier = Modifier,
    readOnly: Boolean = true,
    isError: Boolean = false,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default.copy(
        imeAction = ImeAction.Next
    ),
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    trailingIcon: (@Composable () -> Unit)? = null,
    textStyle: TextStyle = LocalTextStyle.current.copy(
        color = Color.Gray.copy(alpha = 0.75f),
        fontSize = 14.sp,
        fontFamily = CalvarexFontFamily
    )
) {
    // Built again on each composition with the same 10dp radius as CalvarexTextFieldShape.
    val shape = RoundedCornerShape(10.dp)
        // enabled is always false, so the field can't take focus or input whatever readOnly says.
        // That is also why onValueChange can default to a no-op. The label is drawn at 12sp, below
        // the 14sp text.
        androidx.compose.material.OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.fillMaxWidth(),
        enabled = false,
        readOnly = readOnly,
        textStyle = textStyle,
        label = {
            Text(
                text = label,
                color = Color.Gray.copy(alpha = 0.75f),
                fontSize = 12.sp,
                fontFamily = CalvarexFontFamily
            )
        },
        trailingIcon = trailingIcon,
        isError = isError,
        visualTransformation = visualTransformation,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = true,
        shape = shape,
        colors = DisableCalvarexTextFieldColors()
    )
}
