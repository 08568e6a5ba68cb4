/*
 * Shows a vehicle profile as a read-only card. The card has a plate box built from the given plate
 * text, followed by four disabled outlined fields for brand, type, color and model year, each read
 * from ProfileViewModel. ProfileFieldsCard keeps the view model and plate text and lays everything
 * out when invoked. It hands the plate text to IranianLicensePlate, which draws it in a white
 * rounded box with a black border. All four fields share one style: a bold font resource, a 10 dp
 * corner shape, a white background and 75% gray for the text, border and label.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ir.calvarex.calvarex_driver.R
import ir.calvarex.calvarex_driver.activity.ViewModel.ProfileViewModel

/**
 * Called as `ProfileFieldsCard(...)(this)` inside a ColumnScope content lambda. The fields only
 * display view-model values and never write back to them.
 */
class ProfileFieldsCard(
    private val viewModel: ProfileViewModel,
    private val pelakText: String
) {
    /**
     * Lays out a padded Column holding the plate and the four fields, then emits a 5 dp Spacer
     * after that Column. That Spacer is placed by whatever layout the caller invoked this in, not
     * inside the padded Column.
     */
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        // The 16 dp padding applies on every side, so each fillMaxWidth child gets the parent's
        // width minus 32 dp.
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.height(5.dp))
            // A full-width Box centers the plate horizontally. The plate itself only wraps its
            // text width at a fixed 45 dp height.
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                IranianLicensePlate(
                    pelakText,
                    Modifier
                        .wrapContentWidth()
                        .height(45.dp)
                )
            }
            Spacer(modifier = Modifier.height(20.dp))
            // With enabled = false and readOnly = true, the field takes no focus or input, so the
            // empty onValueChange never has to do anything. For the same reason, only the
            // disabled* colors below are ever shown, together with the white background.
            OutlinedTextField(
                value = viewModel.selectedBrandName.value,
                onValueChange = { },
                modifier = Modifier.fillMaxWidth(),
                enabled = false,
                readOnly = true,
                textStyle = TextStyle(
                    fontFamily = FontFamily(Font(R.font.yekan_bakh_bold))
                ),
                label = { Text(text = stringResource(R.string.vehicle_brand)) },
                shape = RoundedCornerShape(10.dp),
                colors = TextFieldDefaults.outlinedTextFieldColors(
                    disabledTextColor = Color.Gray.copy(alpha = 0.75f),
                    backgroundColor = Color.White,
                    disabledBorderColor = Color.Gray.copy(alpha = 0.75f),
                    disabledLabelColor = Color.Gray.copy(alpha = 0.75f)
                )
            )
            Spacer(modifier = Modifier.height(20.dp))
            // Styled exactly like the brand field; only the value and the label resource differ.
            OutlinedTextField(
                value = viewModel.selectedTypeName.value,
                onValueChange = { },
                modifier = Modifier.fillMaxWidth(),
                enabled = false,
                readOnly = true,
                textStyle = TextStyle(
                    fontFamily = FontFamily(Font(R.font.yekan_bakh_bold))
                ),
                label = { Text(text = stringResource(R.string.vehicle_type)) },
                shape = RoundedCornerShape(10.dp),
                colors = TextFieldDefaults.outlinedTextFieldColors(
                    disabledTextColor = Color.Gray.copy(alpha = 0.75f),
                    backgroundColor = Color.White,
                    disabledBorderColor = Color.Gray.copy(alpha = 0.75f),
                    disabledLabelColor = Color.Gray.copy(alpha = 0.75f)
                )
            )
            Spacer(modifier = Modifier.height(20.dp))
            OutlinedTextField(
                value = viewModel.selectedColorName.value,
                onValueChange = { },
                modifier = Modifier.fillMaxWidth(),
                enabled = false,
                readOnly = true,
                textStyle = TextStyle(
                    fontFamily = FontFamily(Font(R.font.yekan_bakh_bold))
                ),
                label = { Text(text = stringResource(R.string.vehicle_color)) },
                shape = RoundedCornerShape(10.dp),
                colors = TextFieldDefaults.outlinedTextFieldColors(
                    disabledTextColor = Color.Gray.copy(alpha = 0.75f),
                    backgroundColor = Color.White,
                    disabledBorderColor = Color.Gray.copy(alpha = 0.75f),
                    disabledLabelColor = Color.Gray.copy(alpha = 0.75f)
                )
            )
            Spacer(modifier = Modifier.height(20.dp))
            // The model year goes through a string template, so a non-String value is shown as its
            // toString text, for example an Int 5 shows as "5".
            OutlinedTextField(
                value = "${viewModel.selectedModelYear.value}",
                onValueChange = { },
                modifier = Modifier.fillMaxWidth(),
                enabled = false,
                readOnly = true,
                textStyle = TextStyle(
                    fontFamily = FontFamily(Font(R.font.yekan_bakh_bold))
                ),
                label = { Text(text = stringResource(R.string.model)) },
                shape = RoundedCornerShape(10.dp),
                colors = TextFieldDefaults.outlinedTextFieldColors(
                    disabledTextColor = Color.Gray.copy(alpha = 0.75f),
                    backgroundColor = Color.White,
                    disabledBorderColor = Color.Gray.copy(alpha = 0.75f),
                    disabledLabelColor = Color.Gray.copy(alpha = 0.75f)
                )
            )
        }
        Spacer(modifier = Modifier.height(5.dp))
    }
}

/**
 * Read-only plate: the whole plate text in one bordered box, for screens that only show it.
 */
@Composable
fun IranianLicensePlate(text: String, modifier: Modifier = Modifier) {
    // One shape serves both the background and the border, so the white fill and the 1 dp black
    // outline share the same 12 dp corners. Padding comes after both, so the fill and outline
    // enclose the text plus 16 dp on the left and right.
    val plateShape = RoundedCornerShape(12.dp)
    Box(
        modifier = modifier
            .background(Color.White, plateShape)
            .border(1.dp, Color.Black, plateShape)
            .padding(horizontal = 16.dp),
        contentAlignment = Alignment.Center
    ) {
        // The text is shown exactly as passed, with no splitting into plate sections or
        // reformatting.
        Text(
            text = text,
            color = Color.Black,
            fontSize = 16.sp,
            fontFamily = FontFamily(Font(R.font.yekan_bakh_bold))
        )
    }
}
