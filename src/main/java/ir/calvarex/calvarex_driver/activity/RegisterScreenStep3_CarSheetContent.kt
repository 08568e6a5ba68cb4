/*
 * Builds the contents of the car step's bottom sheet: a circular close button above a scrolling
 * list of names. The content class lays out the column and passes its shared state to the list
 * class. The list picks brand, type or color names based on the string held in currentList and
 * renders one item per name. Each item turns the same state into a PickItem click handler, so the
 * sheet state, view model and coroutine scope reach every row unchanged. Only the list is forced
 * into right-to-left layout.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Divider
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.calvarex.calvarex_driver.R
import ir.calvarex.calvarex_driver.activity.Model.CarColor
import ir.calvarex.calvarex_driver.activity.Model.CarType
import ir.calvarex.calvarex_driver.activity.Model.VehicleBrand
import ir.calvarex.calvarex_driver.activity.ViewModel.RegistrationViewModels
import ir.calvarex.calvarex_driver.activity.theme.AppTheme
import kotlinx.coroutines.CoroutineScope

/**
 * Content of the car step's bottom sheet (the sheet's ColumnScope is passed in): a close button and
 * the list of brands, types or colors.
 */
internal class RegisterScreenStep3_CarSheetContent(
    private val coroutineScope: CoroutineScope,
    private val sheetState: ModalBottomSheetState,
    private val brands: State<List<VehicleBrand>>,
    private val viewModel: RegistrationViewModels,
    private val types: State<List<CarType>>,
    private val carColors: State<List<CarColor>>,
    private val currentList: MutableState<String>
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        // Full width, 83% of the available height, then 16dp padding on every side. For
        // example, with 800dp of height the column is 664dp tall, leaving 632dp for content
        // after top and bottom padding.
        // Children stack from the top and align to the start edge, so the circle below sits at
        // the start of the row.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.83f)
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A 35dp circle with a white fill and a 1dp error-colored border holds the close
            // button. CloseSheetButton receives the same coroutine scope and sheet state that the
            // list rows use.
            Surface(
                modifier = Modifier
                    .size(35.dp)
                    .align(Alignment.Start),
                shape = CircleShape,
                color = AppTheme.colors.white,
                border = BorderStroke(1.dp, AppTheme.colors.error)
            ) {
                CloseSheetButton(coroutineScope, sheetState).Content()
            }
            Spacer(modifier = Modifier.height(8.dp))
            // Only the list runs in right-to-left direction; the close button above keeps the
            // surrounding layout direction. Under Rtl, each row's start-aligned text begins at the
            // right edge.
            CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
                // A new list object is built on each recomposition and invoked at once. It holds
                // nothing but the references passed in, so recreating it does not reset any state.
                RegisterScreenStep3_CarSheetList(
                    brands,
                    viewModel,
                    types,
                    carColors,
                    coroutineScope,
                    sheetState,
                    currentList
                )()
            }
        }
    }
}

internal class RegisterScreenStep3_CarSheetList(
    private val brands: State<List<VehicleBrand>>,
    private val viewModel: RegistrationViewModels,
    private val types: State<List<CarType>>,
    private val carColors: State<List<CarColor>>,
    private val coroutineScope: CoroutineScope,
    private val sheetState: ModalBottomSheetState,
    private val currentList: MutableState<String>
) {
    /**
     * Reading each State's value here makes this composable recompose when the brands, types,
     * colors or currentList change.
     */
    @Composable
    operator fun invoke() {
        // The sheet shows brand names, type names or color names depending on the open list
        val list = when (currentList.value) {
            "BRAND" -> brands.value.map { it.vehicleBrandName }
            "TYPE" -> types.value.map { it.carTypeName }
            else -> carColors.value.map { it.colorName }
        }
        // The lazy column fills the space left in the sheet's column below the spacer, and it
        // scrolls when there are more rows than fit.
        LazyColumn(modifier = Modifier.fillMaxSize()) {
            // One row per name, so an empty list renders no rows. With a null key, rows are
            // identified by position, meaning index 0 is always the first name.
            items(list.size, key = null, contentType = { null }) { index ->
                RegisterScreenStep3_CarSheetItem(
                    list,
                    brands,
                    viewModel,
                    types,
                    carColors,
                    coroutineScope,
                    sheetState,
                    currentList
                )(this, index)
            }
        }
    }
}

internal class RegisterScreenStep3_CarSheetItem(
    private val items: List<String>,
    private val brands: State<List<VehicleBrand>>,
    private val viewModel: RegistrationViewModels,
    private val types: State<List<CarType>>,
    private val carColors: State<List<CarColor>>,
    private val coroutineScope: CoroutineScope,
    private val sheetState: ModalBottomSheetState,
    private val currentList: MutableState<String>
) {
    /**
     * The index comes from items(list.size) and the same list is passed in as items, so the lookup
     * below stays in range.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val name = items[index]
        // The handler is rebuilt only when one of these keys changes. Because rows are identified
        // by position, a row that now shows a different name gets a fresh handler. currentList is
        // not a key; the same MutableState object is handed to PickItem instead.
        val onClick = remember(
            brands, name, viewModel, types, carColors, coroutineScope, sheetState
        ) {
            PickItem(
                viewModel,
                coroutineScope,
                currentList,
                brands,
                name,
                types,
                carColors,
                sheetState
            )
        }
        // Because clickable comes before padding, the whole full-width row, padding included,
        // responds to taps. The text sits 16dp inside that area.
        Text(
            text = name,
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onClick)
                .padding(16.dp),
            color = AppTheme.colors.black,
            fontSize = 16.sp,
            fontFamily = FontFamily(Font(R.font.yekan_bakh_medium))
        )
        // A divider follows every row, including the last one.
        Divider()
    }
}
