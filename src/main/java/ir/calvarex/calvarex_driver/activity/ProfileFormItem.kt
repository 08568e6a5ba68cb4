/*
 * Lays out a driver profile form in a fixed top-to-bottom order: name and national code, a gender
 * dropdown, document numbers, a license-type dropdown, seven date fields, then a vehicle card.
 * Several fields are editable only while the matching initial value in ProfileViewModel is empty,
 * so data already on record shows as locked. Date fields never take typed text; a tap stores which
 * date is meant in currentField and raises showPicker, and the picking itself happens wherever
 * those states are observed. Mobile edits go to the view model's state, while the shown value is
 * read from the passed-in mobile state.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ExposedDropdownMenuBox
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ir.calvarex.calvarex_driver.R
import ir.calvarex.calvarex_driver.activity.ViewModel.ProfileViewModel
import ir.calvarex.calvarex_driver.activity.theme.AppTheme
import ir.calvarex.calvarex_driver.activity.theme.DisableCalvarexTextField
import ir.calvarex.calvarex_driver.activity.theme.CalvarexNumberTextField
import ir.calvarex.calvarex_driver.activity.theme.CalvarexPhoneTextField
import ir.calvarex.calvarex_driver.activity.theme.CalvarexTextField

/**
 * Profile form rendered as one lazy-list item: `ProfileFormItem(...)(this)` in `item {}`.
 * Every field's state is owned by the caller and passed in, so edits here update the caller's
 * state directly.
 */
class ProfileFormItem(
	private val viewModel: ProfileViewModel,

	private val nationalCode: MutableState<String>,
	private val fatherName: MutableState<String>,
	private val idCertNo: MutableState<String>,
	private val idCertSerial: MutableState<String>,
	private val personnelCode: MutableState<String>,
	private val drivingLicenceNumber: MutableState<String>,

	private val firstName: MutableState<String>,
	private val lastName: MutableState<String>,
	private val genderExpanded: MutableState<Boolean>,
	private val genderLabel: MutableState<String>,
	private val disabilityExpanded: MutableState<Boolean>,
	private val genderOptions: List<Pair<String, Boolean>>,
	private val mobile: MutableState<String>,
	private val licenseMenuExpanded: MutableState<Boolean>,
	private val drivingLicenceTypeStr: MutableState<String>,
	private val licenseOptions: List<Pair<String, Int>>,
	private val drivingLicenceType: MutableState<Int?>,
	private val birthDate: MutableState<String>,
	private val showPicker: MutableState<Boolean>,
	private val currentField: MutableState<Field>,
	private val insuranceDate: MutableState<String>,
	private val drivingLicenceDate: MutableState<String>,
	private val drivingHealthCardDate: MutableState<String>,
	private val driverSmartCardDate: MutableState<String>,
	private val techincalInspectionDate: MutableState<String>,
	private val carSmartExpirationDate: MutableState<String>,
	private val pelakText : String
){
	/**
	 * ExposedDropdownMenuBox belongs to the experimental Material API, so both dropdowns below
	 * need this opt-in.
	 */
	@OptIn(ExperimentalMaterialApi::class)
	@Composable
	operator fun invoke(scope: LazyItemScope) {
		// The shown value comes from the passed-in firstName state, but the change callback writes
		// to viewModel.firstName instead; the last-name field follows the same split.
		DisableCalvarexTextField(value = firstName.value, onValueChange = {
			viewModel.firstName.value = it
		}, label = "نام", readOnly = true)
		Spacer(modifier = Modifier.height(20.dp))
		DisableCalvarexTextField(value = lastName.value, onValueChange = {
			viewModel.lastName.value = it
		}, label = "نام خانوادگی", readOnly = true)
		Spacer(modifier = Modifier.height(20.dp))
		// National code is always read-only, with no initial-value check, unlike the identity
		// fields further down.
		DisableCalvarexTextField(value = nationalCode.value, onValueChange = {
			nationalCode.value = it
		}, label = "کد ملی", readOnly = true)
		Spacer(modifier = Modifier.height(20.dp))

		Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
			// onExpandedChange is empty, so a tap on this box does not flip genderExpanded here;
			// opening and closing depend on what GenderFieldContent does with the states it
			// receives.
			ExposedDropdownMenuBox(
				expanded = genderExpanded.value,
				onExpandedChange = {
					// در اینجا اگر لازم باشد منطق باز و بستن round-trip را اضافه کن
				},
				modifier = Modifier.fillMaxWidth()
			) {
				// GenderFieldContent is built from the shared states and then called with the
				// dropdown box scope, the same build-then-invoke pattern used for
				// ProfileFieldsCard.
				GenderFieldContent(
					genderLabel
					,
					disabilityExpanded,
					genderExpanded,
					genderOptions,
					viewModel
				)(this)
			}
		}

		Spacer(modifier = Modifier.height(20.dp))

		// Locking rule: with no initial father name in the view model the field is editable, and
		// once one exists a disabled field with a no-op callback shows it. The same check guards
		// the certificate number, certificate serial, personnel code and birth date.
		if (viewModel.initialFatherName.value.isEmpty()) {
			CalvarexTextField(
				value = fatherName.value,
				onValueChange = { fatherName.value = it },
				label = "نام پدر",
			)
		} else {
			DisableCalvarexTextField(value = fatherName.value, onValueChange = {}, label = "نام پدر", readOnly = true)
		}

		Spacer(modifier = Modifier.height(20.dp))

		// Input longer than 11 characters is ignored rather than cut: pasting 12 digits leaves the
		// previous value in place.
		CalvarexPhoneTextField(value = mobile.value, onValueChange = {
			if (it.length <= 11)
				viewModel.mobile.value = it
		}, label = "موبایل")



		Spacer(modifier = Modifier.height(20.dp))
		if (viewModel.initialIdCertNo.value.isEmpty()) {
			// At most 10 characters are kept; an 11th keystroke is dropped and the state keeps its
			// 10-character value.
			CalvarexNumberTextField(
				value = idCertNo.value,
				onValueChange = {
					if (it.length <= 10){
						idCertNo.value = it
					}
				},
				label = "شماره شناسنامه",
			)
		} else {
			DisableCalvarexTextField(
				value = idCertNo.value,
				onValueChange = {},
				label = "شماره شناسنامه",
				readOnly = true
			)
		}
		Spacer(modifier = Modifier.height(20.dp))
		if (viewModel.initialIdCertSerial.value.isEmpty()) {
			CalvarexTextField(
				value = idCertSerial.value,
				onValueChange = { idCertSerial.value = it },
				label = "سریال شناسنامه",
			)
		} else {
			DisableCalvarexTextField(
				value = idCertSerial.value,
				onValueChange = {},
				label = "سریال شناسنامه",
				readOnly = true
			)
		}

		Spacer(modifier = Modifier.height(20.dp))
		if (viewModel.initialPersonnelCode.value.isEmpty()) {
			// The personnel code has no length cap, unlike the certificate and licence numbers.
			CalvarexNumberTextField(
				value = personnelCode.value,
				onValueChange = { personnelCode.value = it },
				label = "کد پرسنلی",
			)
		} else {
			DisableCalvarexTextField(
				value = personnelCode.value,
				onValueChange = {},
				label = "کد پرسنلی",
				readOnly = true
			)
		}
		Spacer(modifier = Modifier.height(20.dp))

		Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
			// Each expand request inverts licenseMenuExpanded, so tapping an open menu closes it.
			ExposedDropdownMenuBox(
				expanded = licenseMenuExpanded.value,
				onExpandedChange = {
					licenseMenuExpanded.value = !licenseMenuExpanded.value
				},
				modifier = Modifier.fillMaxWidth()
			) {
				// LicenseDropdownContent gets the label text, the menu flag, the option list and
				// the numeric type state, and its Content runs as an extension inside the box
				// scope.
				with(LicenseDropdownContent(
					drivingLicenceTypeStr
					,
					licenseMenuExpanded,
					licenseOptions,
					drivingLicenceType
				)) { Content() }
			}
		}



		Spacer(modifier = Modifier.height(20.dp))
		// The licence number uses the same 10-character cap as the certificate number.
		CalvarexNumberTextField(
			value = drivingLicenceNumber.value,
			onValueChange = {
				if (it.length <= 10){
					drivingLicenceNumber.value = it
				}

			},
			label = "شماره گواهینامه",
		)
		Spacer(modifier = Modifier.height(20.dp))
		// Birth date is locked twice: isDisabled follows the initial value, and onClick repeats
		// the check, so a click on a recorded birth date changes neither currentField nor
		// showPicker.
		DatePickerField(
			label = "تاریخ تولد",
			value = birthDate.value,
			isDisabled = viewModel.initialBirthDate.value.isNotEmpty() , // ← فقط اگه خالی باشه باز بشه،
			onClick = {
				if (viewModel.initialBirthDate.value.isEmpty()) {
					// currentField is written before showPicker, so the target date is already set
					// when the picker flag turns true.
					currentField.value = Field.BIRTH_DATE
					showPicker.value = true
				}
			}
		)


		Spacer(modifier = Modifier.height(20.dp))
		// Unlike birth date, all six expiry dates stay open to the picker even when they already
		// hold a value.
		DatePickerField(
			label = "تاریخ انقضای بیمه خودرو",
			value = insuranceDate.value,
			onClick = {
				currentField.value = Field.INSURANCE
				showPicker.value = true
			}
		)

// تاریخ انقضای گواهینامه
		Spacer(modifier = Modifier.height(20.dp))
		DatePickerField(
			label = "تاریخ انقضای گواهی\u200cنامه",
			value = drivingLicenceDate.value,
			onClick = {
				currentField.value = Field.LICENCE
				showPicker.value = true
			}
		)

// تاریخ انقضای کارت سلامت
		Spacer(modifier = Modifier.height(20.dp))
		DatePickerField(
			label = "تاریخ انقضای کارت سلامت",
			value = drivingHealthCardDate.value,
			onClick = {
				currentField.value = Field.HEALTH
				showPicker.value = true
			}
		)

// تاریخ انقضای کارت هوشمند راننده
		Spacer(modifier = Modifier.height(20.dp))
		DatePickerField(
			label = "تاریخ انقضای کارت هوشمند راننده",
			value = driverSmartCardDate.value,
			onClick = {
				currentField.value = Field.DRIVER_SMART
				showPicker.value = true
			}
		)

// تاریخ انقضای معاینه فنی
		Spacer(modifier = Modifier.height(20.dp))
		DatePickerField(
			label = "تاریخ انقضای معاینه فنی",
			value = techincalInspectionDate.value,
			onClick = {
				currentField.value = Field.TECHNICAL_INSPECTION
				showPicker.value = true
			}
		)


		// تاریخ انقضای کارت هوشمند خودرو
		Spacer(modifier = Modifier.height(20.dp))
		// Its Field value CAR_SMART marks carSmartExpirationDate as the target of this picker
		// request.
		DatePickerField(
			label = "تاریخ انقضای کارت هوشمند خودرو",
			value = carSmartExpirationDate.value,
			onClick = {
				currentField.value = Field.CAR_SMART
				showPicker.value = true
			}
		)

		Spacer(modifier = Modifier.height(25.dp))

		// Header خودرو
		Text(
			text = "خودرو",
			modifier = Modifier
				.fillMaxWidth()
				.padding(vertical = 10.dp),
			color = AppTheme.colors.black,
			fontSize = 22.sp,
			fontFamily = FontFamily(Font(R.font.yekan_bakh_bold)),
			textAlign = TextAlign.Center
		)

// کارت زیبا
		Card(
			modifier = Modifier
				.fillMaxWidth()
				.padding(5.dp),
			shape = RoundedCornerShape(16.dp),
			colors = CardDefaults.cardColors(containerColor = Color.White),
			elevation = CardDefaults.cardElevation(0.dp),
			border = BorderStroke(1.dp, AppTheme.colors.primaryOrange.copy(alpha = 0.5f))
		) {
			// ProfileFieldsCard receives the view model and the plate text and renders inside the
			// card's column scope.
			ProfileFieldsCard(viewModel,pelakText)(this)
		}

		Spacer(modifier = Modifier.height(25.dp))
	}


}
