/*
 * Draws a right-to-left screen of shuttle services and the card used for one service.
 * ServicesScreen reads the view model's UI state as Compose state and hands it, along with the
 * NavController, to ServicesScreenContent. A ShuttleCard turns one ShuttleService into a clickable
 * card that reports the service id. The card body stacks the name, an optional on-trip label, an
 * origin-to-destination timeline and a row of four equal attribute tiles. Every text builds the
 * same bundled bold font in place, and LottieLoadingAnimation is a standalone looping animation.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Scaffold
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.TripOrigin
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import ir.calvarex.calvarex_driver.R
import ir.calvarex.calvarex_driver.activity.Model.ShuttleService
import ir.calvarex.calvarex_driver.activity.ViewModel.ServicesViewModel
import ir.calvarex.calvarex_driver.activity.theme.AppTheme

/**
 * The view model defaults to a Hilt-provided instance from the nearest ViewModelStoreOwner, so a
 * caller can pass its own instead. onBackClicked reaches only the top bar, while the content gets
 * navController.
 */
@Composable
fun ServicesScreen(
    navController: NavController,
    model: ServicesViewModel = hiltViewModel(),
    onBackClicked: () -> Unit,
) {
    // collectAsState subscribes to the view model's uiState flow. Each new emission recomposes
    // this function, so ServicesScreenContent always receives the latest state.
    val uiStates by model.uiState.collectAsState()
    // Providing Rtl here flips Start/End and row order for everything inside, top bar and content
    // alike.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl){
        // ServicesTopBar(onBackClicked) returns a function, and the trailing () invokes it inside
        // the topBar slot.
        Scaffold(
            topBar = { ServicesTopBar(onBackClicked)() },
            content = { padding -> ServicesScreenContent(navController, uiStates) }
        )
    }
}

/**
 * Emits three siblings into the caller's layout: a 25dp spacer, the card and a 10dp spacer.
 * CompositionLocalProvider adds no layout of its own, so inside a Column these stack as top gap,
 * card, bottom gap. A tap calls onClick with service.id, not the whole service.
 */
@Composable
fun ShuttleCard(
    service: ShuttleService,
    onClick: (Int) -> Unit,
    modifier: Modifier = Modifier
) {
    // This repeats the Rtl set by ServicesScreen, so the card keeps right-to-left order even when
    // ShuttleCard is used outside that screen.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl){
        Spacer(modifier = Modifier.height(25.dp))
        // The caller's modifier comes first in the chain, so any padding it carries sits outside
        // the click area. clickable precedes fillMaxWidth, yet the click area still spans the full
        // width, because that size applies to the same node.
        Card(
            modifier = modifier
                .clickable { onClick(service.id) }
                .fillMaxWidth(),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            elevation = CardDefaults.cardElevation(defaultElevation = 6.dp),
            content = {
                ShuttleCardContent(
                    service = service,
                )
            }
        )
        Spacer(modifier = Modifier.height(10.dp))
    }
}

/**
 * The card body: the service name, the route from its first to its last station, then its
 * figures and shifts side by side.
 */
@Composable
private fun ShuttleCardContent(
    service: ShuttleService,
) {
    // The 16dp padding insets everything from the card edge. Under Rtl the column's default Start
    // alignment puts the texts against the right edge.
    Column(modifier = Modifier.padding(16.dp)) {
        Text(
            text = service.shuttleServiceName,
            color = AppTheme.colors.black,
            fontSize = 18.sp,
            fontFamily = FontFamily(Font(R.font.yekan_bakh_bold))
        )
        // The orange label is added only when isOnTrip is true, so cards for services not on a
        // trip are one line shorter.
        if (service.isOnTrip) {
            Text(
                text = "در حال سفر",
                color = AppTheme.colors.primaryOrange,
                fontSize = 13.sp,
                fontFamily = FontFamily(Font(R.font.yekan_bakh_bold))
            )
        }
        Spacer(modifier = Modifier.height(16.dp))
        // These three calls form a vertical timeline: firstStation at the top, a 45dp bar between,
        // and lastStation below.
        TimelinePoint(title = "مبدا", subtitle = service.firstStation)
        TimelineLine()
        TimelineDestinationPoint(title = "مقصد", subtitle = service.lastStation)
        Spacer(modifier = Modifier.height(16.dp))
        // Each of the four tiles has weight 1f, so they split equally whatever width is left after
        // the three 8dp gaps. On a 320dp-wide column each tile is (320 − 24) / 4 = 74dp. Under Rtl
        // the station-count tile is rightmost and the shift tile leftmost.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Int.toString yields ASCII digits regardless of the right-to-left layout.
            AttributeCard("تعداد ایستگاه", service.stationCount.toString(), Modifier.weight(1f))
            AttributeCard("تعداد مسافر", service.passengerCount.toString(), Modifier.weight(1f))
            AttributeCard("جنسیت", service.gender, Modifier.weight(1f))
            // The shift list is passed whole, and ShiftAttributeCard decides how to stack it.
            ShiftAttributeCard(service.workShiftStateNameList, Modifier.weight(1f))
        }
    }
}

/**
 * Origin row: an 18dp icon tinted orange at 70% alpha, an 8dp gap, then a dimmed 13sp title above
 * the 18sp station name.
 */
@Composable
private fun TimelinePoint(
    title: String,
    subtitle: String,
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Icon(
            imageVector = Icons.Filled.TripOrigin,
            contentDescription = "Origin Point",
            modifier = Modifier.size(18.dp),
            tint = AppTheme.colors.primaryOrange.copy(alpha = 0.7f)
        )
        Spacer(modifier = Modifier.width(8.dp))
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            content = {
                Text(
                    text = title,
                    color = AppTheme.colors.black.copy(alpha = 0.7f),
                    fontSize = 13.sp,
                    fontFamily = FontFamily(
                        Font(R.font.yekan_bakh_bold)
                    )
                )
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = subtitle,
                    color = AppTheme.colors.black,
                    fontSize = 18.sp,
                    fontFamily = FontFamily(
                        Font(R.font.yekan_bakh_bold)
                    )
                )
            }
        )
    }
}

/**
 * Same layout as TimelinePoint, but with the 20dp LocationOn icon and a SemiBold station name.
 */
@Composable
private fun TimelineDestinationPoint(
    title: String,
    subtitle: String,
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Icon(
            imageVector = Icons.Filled.LocationOn,
            contentDescription = "Origin Point",
            modifier = Modifier.size(20.dp),
            tint = AppTheme.colors.primaryOrange.copy(alpha = 0.7f)
        )
        Spacer(modifier = Modifier.width(8.dp))
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            content = {
                Text(
                    text = title,
                    color = AppTheme.colors.black.copy(alpha = 0.7f),
                    fontSize = 13.sp,
                    fontFamily = FontFamily(
                        Font(R.font.yekan_bakh_bold)
                    )
                )
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = subtitle,
                    color = AppTheme.colors.black,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = FontFamily(
                        Font(R.font.yekan_bakh_bold)
                    )
                )
            }
        )
    }
}

@Composable
private fun TimelineLine() {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The 20dp column equals the LocationOn icon size in TimelineDestinationPoint, and the 2dp bar is
        // centered within it. The 1dp end padding moves that center by half a dp.
        Column(
            modifier = Modifier.width(20.dp).padding(end = 1.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            content = {
                Box(
                    modifier = Modifier.width(2.dp).height(45.dp)
                        .background(AppTheme.colors.black.copy(alpha = 0.6f))
                )
            }
        )
    }
}

/**
 * A fixed 90dp-tall grey tile with the label above its value, both centered. The caller's weight
 * sets its width, and text too long for that width wraps onto more lines.
 */
@Composable
private fun AttributeCard(
    label: String,
    value: String,
    modifier: Modifier = Modifier
) {
    Card(
        modifier = modifier.height(90.dp),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(
            containerColor = Color(0xFFEFEFEF),
        ),
        content = {
            Column(
                modifier = Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center
            ) {
                Text(
                    text = label,
                    color = AppTheme.colors.black,
                    fontSize = 12.sp,
                    fontFamily = FontFamily(
                        Font(R.font.yekan_bakh_bold)
                    )
                )
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = value,
                    color = AppTheme.colors.black,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = FontFamily(
                        Font(R.font.yekan_bakh_bold)
                    )
                )
            }
        }
    )
}

/**
 * Uses AttributeCard's 90dp tile and colour but shows no label. It adds 8dp padding and lists the
 * shifts themselves, and the height does not grow with the number of shifts.
 */
@Composable
fun ShiftAttributeCard(
    shifts: List<String>,
    modifier: Modifier = Modifier
) {
    Card(
        modifier = modifier.height(90.dp),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(
            containerColor = Color(0xFFEFEFEF)
        ),
        content = {
            Column(
                modifier = Modifier
                    .padding(8.dp)
                    .fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center
            ) {
                // Exactly one shift is shown as a single text. Any other size takes the else
                // branch, including an empty list, which draws nothing there and leaves a blank
                // tile.
                if (shifts.size == 1) {
                    Text(
                        text = shifts[0],
                        color = AppTheme.colors.black,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = FontFamily(
                            Font(R.font.yekan_bakh_bold)
                        )
                    )
                } else {
                    Column(
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // For three shifts lastIndex is 2, so dividers follow only indices 0 and
                        // 1: text, divider, text, divider, text. Each divider is 24dp wide with
                        // 2dp above and below.
                        shifts.forEachIndexed { index, shift ->
                            Text(
                                text = shift,
                                color = AppTheme.colors.black,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.SemiBold,
                                fontFamily = FontFamily(Font(R.font.yekan_bakh_bold))
                            )

                            // Separator between shifts, not after the last one
                            if (index < shifts.lastIndex) {
                                TabRowDefaults.Divider(
                                    modifier = Modifier
                                        .padding(vertical = 2.dp)
                                        .width(24.dp),
                                    thickness = 1.dp,
                                    color = AppTheme.colors.black.copy(alpha = 0.3f)
                                )
                            }
                        }
                    }
                }
            }
        }
    )
}

/**
 * Loops the bundled loading_page Lottie file in a fixed 200dp square.
 */
@Composable
fun LottieLoadingAnimation() {
    // The composition loads asynchronously and stays null until ready, and LottieAnimation draws
    // nothing meanwhile.
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.loading_page))
    // With IterateForever, progress runs from 0 to 1 and restarts endlessly once the composition
    // is available.
    val progress by animateLottieCompositionAsState(
        composition = composition,
        iterations = com.airbnb.lottie.compose.LottieConstants.IterateForever
    )

    // Passing progress as a lambda means the animated value is read inside LottieAnimation when it
    // draws, not in this function's body.
    LottieAnimation(
        composition = composition,
        progress = { progress },
        modifier = Modifier.size(200.dp)
    )
}
