/*
 * Builds the fourth registration step, where the driver opens weekdays and gives each one or more
 * free slots, each with a start time, an end time and a location. The screen reads three flows
 * from RegistrationViewModels: freeDays holds the open day names, daySlots maps each open day to
 * its list of FreeSlot, and forthStepState carries the submit result. ExpandableDayCard draws each
 * of the seven day cards and only reports taps back, and every change to days or slots happens
 * here by replacing the flow values. Submitting sets a local loading flag and calls
 * submitForthStep. A LaunchedEffect keyed on the result then clears the flag and either moves on
 * through onNext or shows the error.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.activity.compose.BackHandler
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import ir.calvarex.calvarex_driver.R
import ir.calvarex.calvarex_driver.activity.Model.FreeSlot
import ir.calvarex.calvarex_driver.activity.Utils.CustomToast
import ir.calvarex.calvarex_driver.activity.ViewModel.RegistrationViewModels
import ir.calvarex.calvarex_driver.activity.theme.AppTheme
import kotlinx.coroutines.flow.update
import java.util.Locale

@Composable
fun RegisterStep4_FreeDateTime(
    viewModel : RegistrationViewModels,
    onNext: () -> Unit,
    navController: NavHostController,
    onBack: () -> Unit
) {
    // The toasts and the time picker actions below both use this context.
    val context = LocalContext.current

    // With enabled set to true, the system back press is consumed, and the empty block leaves the
    // user on this step. Leaving therefore goes only through the buttons and the navigation calls.
    BackHandler(
        enabled = true,
    ) {

    }

    // The 40dp bottom padding keeps the button row off the screen edge, and the weighted
    // LazyColumn takes whatever height is left above that row.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.grayBGLite)
            .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 40.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(35.dp))

        Text(
            text = "ثبت تاریخ و ساعت‌های آزاد",
            fontSize = 28.sp,
            fontFamily = FontFamily(Font(R.font.yekan_bakh_bold)),
            color = AppTheme.colors.black,
            textAlign = TextAlign.Center,
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 20.dp)
        )

        // These collectAsState values recompose the screen whenever the view model replaces a flow
        // value. Changes must therefore go in as new collections, not as edits made in place.
        val freeDays = viewModel.freeDays.collectAsState()
        val daySlots = viewModel.daySlots.collectAsState()
        val forthStep = viewModel.forthStepState.collectAsState()

        // This flag is held with remember, not rememberSaveable, so it resets to false if the
        // composable is recreated, for example after a configuration change.
        val isLoading = remember { mutableStateOf(false) }

        // These labels are both the card titles and the keys in freeDays and daySlots. Renaming
        // one changes which stored entries it matches.
        val weekDays = listOf(
            "شنبه", "یکشنبه", "دوشنبه", "سه‌شنبه",
            "چهارشنبه", "پنج‌شنبه", "جمعه"
        )

        LazyColumn(
            modifier = Modifier.weight(1f),
            contentPadding = PaddingValues(horizontal = 20.dp, vertical = 10.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Each card reads the current daySlots map. A day without an entry gets an empty list,
            // which shows no slot rows.
            items(weekDays) { day ->

                val slots = daySlots.value

                // A card is expanded exactly when its day is in freeDays. The toggle below keeps
                // that set and the daySlots keys in step, provided both start in step.
                ExpandableDayCard(
                    day = day,
                    expanded = freeDays.value.contains(day),
                    slots = slots.getOrDefault(day, mutableListOf()),
                    onToggleExpand = {
                        viewModel.freeDays.update { days ->
                            if (day in days) days - day
                            else days + day
                        }
                        viewModel.daySlots.update { slots ->
                            if (slots.containsKey(day)) {
                                // Collapsing a day drops its whole slot list, so any times or
                                // location entered for it are lost.
                                slots - day
                            } else {
                                // Opening a day seeds one empty FreeSlot, so the card shows a row
                                // to fill at once rather than only the add button.
                                slots + (day to mutableListOf(FreeSlot()))
                            }
                        }

                    },
                    onAddSlot = {
                        viewModel.daySlots.update { slots ->
                            val mutableSlots = slots.toMutableMap()
                            // The list is copied before the change so the value stored in the flow
                            // is never mutated. If it were changed in place, the new map could
                            // compare equal to the old one, and the StateFlow would not emit.
                            val daySlots = mutableSlots[day]?.toMutableList()
                            daySlots?.add(FreeSlot())
                            // If the day has no entry, for example because it was collapsed
                            // meanwhile, nothing is added and the map is returned unchanged.
                            if (daySlots != null) {
                                mutableSlots.put(day, daySlots)
                            }
                            mutableSlots
                        }
                    },
                    onRemoveSlot = { i ->
                        viewModel.daySlots.update { slots ->
                            val mutableSlots = slots.toMutableMap()
                            val daySlots = mutableSlots[day]?.toMutableList()
                            // The index comes from forEachIndexed in the card, so it is in range
                            // for the list that was drawn. Removing the last slot leaves an empty
                            // list, and the day stays open with only the add button.
                            daySlots?.removeAt(i)
                            if (daySlots != null) {
                                mutableSlots.put(day, daySlots)
                            }
                            mutableSlots
                        }
                    },
                    // Each time button opens a time picker for that slot; the picked time is
                    // written back through the view model.
                    onStartTimeSelected = StartTimePickerAction(day, context, daySlots, viewModel),
                    onEndTimeSelected = EndTimePickerAction(day, context, daySlots, viewModel),
                    onLocationClick = MapPickerNavigator(navController, day)
                )

            }
        }

        // This row sits outside the RTL provider used in the cards, so its order follows the app's
        // own layout direction.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 36.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Skips straight to the next registration step
            OutlinedButton(
                onClick = { navController.navigate(Screen.RegisterScreenStep5_DriverAssistant.route) },
                modifier = Modifier
                    .weight(0.5f)
                    .height(50.dp),
                shape = RoundedCornerShape(16.dp),
                border = BorderStroke(1.dp, color = AppTheme.colors.primaryOrange),
            ) {
                Text(
                    "بازگشت",
                    fontSize = 16.sp,
                    fontFamily = FontFamily(Font(R.font.yekan_bakh_bold))
                )
            }

            // The check needs only one open day. Whether slots have their times or location filled
            // is not checked here.
            Button(
                onClick = {
                    if (freeDays.value.isEmpty()) {
                        CustomToast.showInfo(context, "لطفا حداقل یک روز را انتخاب کنید یا از این مرحله رد شوید")
                    } else {
                        // Loading is set before the call, which disables the button so a second
                        // tap cannot submit again while the result is pending.
                        isLoading.value = true
                        // For example, a stored "12" gives car id 12, while an empty or
                        // non-numeric string falls back to 0.
                        val carId = viewModel.forthStepModel.value.toIntOrNull() ?: 0
                        viewModel.submitForthStep(carId)
                    }
                },
                modifier = Modifier
                    .weight(1f)
                    .height(50.dp),
                enabled = !isLoading.value,
                shape = RoundedCornerShape(16.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = AppTheme.colors.primaryOrange,
                    contentColor = AppTheme.colors.white,
                    disabledContainerColor = AppTheme.colors.primaryOrange,
                )
            ) {
                Text(
                    text = if(isLoading.value) "لطفا منتظر بمانید" else "مرحله بعد",
                    fontFamily = FontFamily(Font(R.font.yekan_bakh_bold))
                )
            }
        }

        // The effect runs on first composition and again each time the result value changes. A
        // result the view model already holds is therefore acted on as soon as the screen appears.
        // The loading flag is cleared on every run, including a null result.
        LaunchedEffect(forthStep.value) {
            isLoading.value = false
            if(forthStep.value != null)
            {
                // Success and failure are checked separately. A Result is exactly one of the two,
                // so only one branch acts.
                if(forthStep.value!!.isSuccess)
                {
                    onNext()
                }

                if(forthStep.value!!.exceptionOrNull()!=null)
                {
                    CustomToast.showInfo(context,forthStep.value!!.exceptionOrNull()!!.localizedMessage)
                }
            }
        }
    }
}

/**
 * Draws one collapsible day card. The header row toggles expansion, and each slot row identifies
 * its slot to the callbacks by list index. The card keeps no state of its own beyond the arrow
 * animation, so what it shows comes entirely from expanded and slots.
 */
@Composable
fun ExpandableDayCard(
    day: String,
    expanded: Boolean,
    slots: List<FreeSlot>,
    onToggleExpand: () -> Unit,
    onAddSlot: () -> Unit,
    onRemoveSlot: (Int) -> Unit,
    onStartTimeSelected: (Int, String) -> Unit,
    onEndTimeSelected: (Int, String) -> Unit,
    onLocationClick: (Int) -> Unit
) {

    // The arrow turns from 0 to 180 degrees as the card opens and animates back when it closes.
    val arrowRotation by animateFloatAsState(
        targetValue = if (expanded) 180f else 0f
    )

    // animateContentSize smooths the change in height as the slot section appears or disappears.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .border(
                width = 1.dp,
                color = AppTheme.colors.primaryOrange,
                shape = RoundedCornerShape(8.dp)
            )
            .background(
                color = AppTheme.colors.white,
                shape = RoundedCornerShape(8.dp)
            )
            .animateContentSize()
    ) {
        // Forcing RTL puts the start side on the right. The day name sits at the right with the
        // arrow at the left, and in each slot row the start time comes rightmost and the delete
        // button leftmost.
        CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {

            // The whole header row is the tap target for toggling, not only the arrow.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(
                        indication = LocalIndication.current,
                        interactionSource = remember { MutableInteractionSource() }) { onToggleExpand() }
                    .padding(12.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = day,
                    modifier = Modifier.weight(1f),
                    fontFamily = FontFamily(Font(R.font.yekan_bakh_bold)),
                    color = AppTheme.colors.black,
                    style = MaterialTheme.typography.bodyLarge
                )

                Icon(
                    imageVector = Icons.Default.ExpandMore,
                    contentDescription = if (expanded) "بستن" else "باز کردن",
                    modifier = Modifier
                        .size(24.dp)
                        .rotate(arrowRotation),
                    tint = AppTheme.colors.black
                )
            }

            // Slot rows and the add button are composed only while the card is expanded.
            if (expanded) {
                Spacer(modifier = Modifier.height(8.dp))

                Column(
                    modifier = Modifier.padding(horizontal = 12.dp, vertical = 0.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The current start and end values are passed along with the index, so the
                    // picker can open at the time already set. An empty string means none is set
                    // yet.
                    slots.forEachIndexed { i, slot ->

                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(4.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Start Time
                            OutlinedButton(
                                onClick = { onStartTimeSelected(i, slot.startTime) },
                                modifier = Modifier.weight(1f)
                            ) {
                                // An empty time shows a placeholder label in a colour other than
                                // black, and a set time shows in black.
                                Text(
                                    text = slot.startTime.ifEmpty { "زمان شروع" },
                                    fontFamily = FontFamily(Font(R.font.yekan_bakh_bold)),
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis,
                                    color = if(slot.startTime.isEmpty()) Color(0xFF535353) else Color.Black
                                )
                            }

                            // End Time
                            OutlinedButton(
                                onClick = { onEndTimeSelected(i, slot.endTime) },
                                modifier = Modifier.weight(1f)
                            ) {
                                Text(
                                    text = slot.endTime.ifEmpty { "زمان پایان" },
                                    fontFamily = FontFamily(Font(R.font.yekan_bakh_bold)),
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis,
                                    color = if(slot.endTime.isEmpty()) Color(0xFF535353) else Color.Black
                                )
                            }

                            // Location
                            OutlinedButton(
                                onClick = { onLocationClick(i) }
                            ){
                                // The button shows the formatted coordinates from locationString
                                // once both latitude and longitude are set.
                                Text(
                                    text = slot.locationString.ifEmpty { "موقعیت" },
                                    fontFamily = FontFamily(Font(R.font.yekan_bakh_bold)),
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis,
                                    color = if(slot.locationString.isEmpty()) Color(0xFF535353) else Color.Black,
                                )
                            }

                            // Delete
                            IconButton(
                                onClick = { onRemoveSlot(i) },
                                modifier = Modifier.size(35.dp)
                            ) {
                                Icon(
                                    Icons.Default.Delete,
                                    contentDescription = "حذف",
                                    modifier = Modifier.size(20.dp),
                                    tint = Color.Red
                                )
                            }
                        }

                        Spacer(modifier = Modifier.height(8.dp))
                    }

                    // onAddSlot takes no index, because the caller appends a new empty FreeSlot to
                    // this day's list.
                    OutlinedButton(
                        onClick = onAddSlot,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(40.dp),
                    ) {
                        Icon(
                            Icons.Default.Add,
                            contentDescription = null,
                            modifier = Modifier.size(18.dp)
                        )
                        Spacer(modifier = Modifier.width(6.dp))
                        Text("افزودن ساعت")
                    }
                }

                Spacer(modifier = Modifier.height(8.dp))
            }
        }
    }
}

/**
 * The register_step4_free_date_time route of NavHostContent. The view model belongs to this
 * route's back stack entry, which the map picker looks up to store a slot's location. After the
 * times are stored it goes to the assistant-driver step if the sign-up flags still require it,
 * otherwise to the final step.
 */
@Composable
fun RegisterStep4FreeDateTimeContent(activity: MainActivity, navController: NavHostController) {
    RegisterStep4_FreeDateTime(
        viewModel = hiltViewModel(),
        onNext = {
            if (activity.prefManager.getBool("isAuxiliaryDriversRequired", false)) {
                // A missing preference reads as false, so without the flag the flow goes to the
                // success screen.
                navController.navigate(Screen.RegisterScreenStep5_DriverAssistant.route)
            } else {
                navController.navigate(Screen.SuccessScreen.route)
            }
        },
        navController = navController,
        onBack = { navController.popBackStack() }
    )
}

/**
 * The slot's location as "latitude, longitude" with four decimals, or "" while none is chosen.
 */
val FreeSlot.locationString: String
    get() = if (latitude != null && longitude != null) "${latitude.format(4)}, ${longitude.format(4)}" else ""

/**
 * Formats the number with a fixed count of decimals, rounding the last digit. For example,
 * 51.38904 with 4 gives "51.3890" in an English locale.
 */
fun Double.format(digits: Int): String {
    // The pattern is built as "%.4f" for 4. Because Locale.getDefault() is used, the decimal
    // separator and digits follow the device locale, and a negative count makes the pattern
    // invalid and throws.
    return String.format(Locale.getDefault(), "%.${digits}f", this)
}
