/*
 * Renders six one-digit boxes that all read and write one shared array state. Every edit builds a
 * copied array and assigns it back, so the state change triggers recomposition. Focus moves
 * between boxes through the caller's FocusRequesters. Indices 0 to 5 are read directly, so both
 * the requester list and the array must have at least six entries.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.calvarex.calvarex_driver.R
import ir.calvarex.calvarex_driver.activity.theme.AppTheme

/**
 * Row of six single-digit OTP fields; focus moves forward on input and back on delete.
 */
@Composable
fun ConfirmOtpLoginOtpRow(focusRequesters: List<FocusRequester>, otpCode: MutableState<Array<String>>) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.SpaceEvenly
    ) {
        // The index doubles as the position in the array and in the requester list, so box i
        // always edits slot i and owns requester i.
        for (index in 0..5) {
            // This colour is used only as the unfocused border. A focused box is always orange, so
            // the 200 ms fade shows only on boxes the user has left.
            val borderColor by animateColorAsState(
                targetValue = if (otpCode.value[index].isNotEmpty()) {
                    AppTheme.colors.primaryOrange
                } else {
                    AppTheme.colors.black.copy(alpha = 0.3f)
                },
                animationSpec = tween(durationMillis = 200),
                label = "borderColor$index"
            )
            // Drives the alpha of the text colour: 1.0 when the slot holds a digit and 0.3 when it
            // is empty.
            val textAlpha by animateFloatAsState(
                targetValue = if (otpCode.value[index].isNotEmpty()) 1.0f else 0.3f,
                animationSpec = tween(durationMillis = 150),
                label = "textAlpha$index"
            )

            OutlinedTextField(
                value = otpCode.value[index],
                onValueChange = { new ->
                    if (new.length <= 1 && new.all { it.isDigit() }) {
                        // Copying matters because arrays compare by reference. Writing into the
                        // same array and assigning it back would not be seen as a new state value,
                        // so nothing would recompose.
                        val newCode = otpCode.value.copyOf()
                        newCode[index] = new
                        otpCode.value = newCode
                        // For example, typing 7 into box 2 stores it and focuses box 3, and
                        // clearing box 2 focuses box 1. Input that is longer than one character or
                        // not all digits is dropped, so typing over an existing digit (say "34")
                        // changes nothing.
                        if (new.isNotEmpty() && index < 5) {
                            focusRequesters[index + 1].requestFocus()
                        } else if (new.isEmpty() && index > 0) {
                            focusRequesters[index - 1].requestFocus()
                        }
                    }
                },
                modifier = Modifier
                    .weight(1f)
                    .padding(3.dp)
                    .focusRequester(focusRequesters[index])
                    .onKeyEvent { event ->
                        // Backspace on an empty field clears the previous one and moves focus back
                        if (event.key == Key.Backspace &&
                            event.type == KeyEventType.KeyDown &&
                            otpCode.value[index].isEmpty() &&
                            index > 0
                        ) {
                            // An empty box gets no onValueChange on Backspace because its text
                            // cannot change. This key handler covers that case: with box 3 empty,
                            // box 2 is cleared and gets focus.
                            val newCode = otpCode.value.copyOf()
                            newCode[index - 1] = ""
                            otpCode.value = newCode
                            focusRequesters[index - 1].requestFocus()
                            // Returning true consumes the key, so the text field does not also
                            // handle it.
                            true
                        } else {
                            // Any other key, or Backspace in box 0 or in a filled box, goes on to
                            // the text field. Deleting a digit there reaches onValueChange, which
                            // moves focus back.
                            false
                        }
                    },
                textStyle = TextStyle(
                    color = AppTheme.colors.black.copy(alpha = textAlpha),
                    fontSize = 20.sp,
                    fontFamily = FontFamily(Font(R.font.yekan_bakh_bold)),
                    letterSpacing = 2.sp,
                    textAlign = TextAlign.Center
                ),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.NumberPassword,
                    imeAction = if (index < 5) ImeAction.Next else ImeAction.Done
                ),
                singleLine = true,
                maxLines = 1,
                shape = RoundedCornerShape(12.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    cursorColor = AppTheme.colors.primaryOrange,
                    focusedBorderColor = AppTheme.colors.primaryOrange,
                    unfocusedBorderColor = borderColor,
                    focusedLabelColor = AppTheme.colors.primaryOrange,
                    unfocusedLabelColor = AppTheme.colors.black.copy(alpha = 0.6f)
                )
            )
        }
    }
}
