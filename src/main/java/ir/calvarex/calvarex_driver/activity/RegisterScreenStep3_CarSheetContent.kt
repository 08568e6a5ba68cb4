package ir.calvarex.calvarex_driver.activity

import androidx.compose.foundation.BorderStrokeKt
import androidx.compose.foundation.ClickableKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.foundation.lazy.LazyDslKt
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material.DividerKt
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material3.SurfaceKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Applier
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.CompositionLocalKt
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.CompositionLocalsKt
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontFamilyKt
import androidx.compose.ui.text.font.FontKt
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.TextUnitKt
import ir.calvarex.calvarex_driver.R
import ir.calvarex.calvarex_driver.activity.Model.CarColor
import ir.calvarex.calvarex_driver.activity.Model.CarType
import ir.calvarex.calvarex_driver.activity.Model.VehicleBrand
import ir.calvarex.calvarex_driver.activity.ViewModel.RegistrationViewModels
import ir.calvarex.calvarex_driver.activity.theme.AppTheme
import kotlinx.coroutines.CoroutineScope

internal class RegisterScreenStep3_CarSheetContent(
    private val coroutineScope: CoroutineScope,
    private val sheetState: ModalBottomSheetState,
    private val brandsDelegate: State<List<VehicleBrand>>,
    private val viewModel: RegistrationViewModels,
    private val typesDelegate: State<List<CarType>>,
    private val carColorsDelegate: State<List<CarColor>>,
    private val currentListDelegate: MutableState<String>
) : Function3<ColumnScope, Composer, Int, Unit> {
    override fun invoke(columnScope: ColumnScope, composer: Composer, i: Int) {
        if ((i and 0x11) != 16 || !composer.skipping) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    1719875748,
                    i,
                    -1,
                    "ir.calvarex.calvarex_driver.activity.RegisterScreenStep3_Car.<anonymous> (RegisterScreenStep3_Car.kt:150)"
                )
            }
            // Full width, 83% of the available height, then 16dp padding on every side. For
            // example, with 800dp of height the column is 664dp tall, leaving 632dp for content
            // after top and bottom padding.
            val modifier: Modifier =
                PaddingKt.padding_3ABfNKs(
                    SizeKt.fillMaxHeight(
                        SizeKt.fillMaxWidth(
                            Modifier.Companion_2, 1.0f
                        ), 0.83f
                    ), Dp.constructor_impl(16)
                )
            val coroutineScope = coroutineScope
            val sheetState = sheetState
            val brandsDelegate = brandsDelegate
            val registerScreenStep3Car = viewModel

            val typesDelegate = typesDelegate
            val CarColorsDelegate = carColorsDelegate
            val currentListDelegate = currentListDelegate
            ComposerKt.sourceInformationMarkerStart(
                composer,
                -483455358,
                "CC(Column)P(2,3,1)87@4442L61,88@4508L133:Column.kt#2w3rfo"
            )
            // Children stack from the top and align to the start edge, so the circle below sits at
            // the start of the row.
            val measurePolicy =
                ColumnKt.columnMeasurePolicy(
                    Arrangement.Top,
                    Alignment.Companion_2.start,
                    composer,
                    0
                )
            ComposerKt.sourceInformationMarkerStart(
                composer,
                -1323940314,
                "CC(Layout)P(!1,2)79@3206L23,82@3357L359:Layout.kt#80mrfh"
            )
            val currentCompositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
            val currentCompositionLocalMap = composer.currentCompositionLocalMap
            val modifier2 = ComposedModifierKt.materializeModifier(
                composer,
                modifier
            )
            val constructor = ComposeUiNode.Companion_2.constructor
            ComposerKt.sourceInformationMarkerStart(
                composer,
                -692256719,
                "CC(ReusableComposeNode)P(1,2)355@14017L9:Composables.kt#9igjgp"
            )
            // A node can only be emitted through an Applier, so this fails early instead of
            // corrupting the tree.
            if (composer.applier !is Applier<*>) {
                ComposablesKt.invalidApplier()
            }
            composer.startReusableNode()
            // On first composition a new node is created. Afterwards the existing node is reused
            // and only updated through the setters below.
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            val nodeComposer =
                Updater.constructor_impl(composer)
            Updater.set_impl_2(
                nodeComposer, measurePolicy,
                ComposeUiNode.Companion_2.setMeasurePolicy
            )
            Updater.set_impl_2(
                nodeComposer, currentCompositionLocalMap,
                ComposeUiNode.Companion_2.setResolvedCompositionLocals
            )
            val setCompositeKeyHash =
                ComposeUiNode.Companion_2.setCompositeKeyHash
            // The key hash is remembered, so the node setter runs only on insertion or when the
            // hash actually differs.
            if (nodeComposer.inserting || nodeComposer.rememberedValue() != Integer.valueOf(
                    currentCompositeKeyHash
                )
            ) {
                nodeComposer.updateRememberedValue(Integer.valueOf(currentCompositeKeyHash))
                nodeComposer.apply(
                    Integer.valueOf(currentCompositeKeyHash),
                    setCompositeKeyHash
                )
            }
            Updater.set_impl_2(
                nodeComposer, modifier2,
                ComposeUiNode.Companion_2.setModifier
            )
            ComposerKt.sourceInformationMarkerStart(
                composer,
                -384672921,
                "C89@4556L9:Column.kt#2w3rfo"
            )
            // A 35dp circle with a white fill and a 1dp border in the error colour, aligned to the
            // start. Its content is built from the coroutine scope and the sheet state.
            SurfaceKt.Surface_T9BRK9s(
                ColumnScopeInstance.align(
                    SizeKt.size_3ABfNKs(
                        Modifier.Companion_2,
                        Dp.constructor_impl(35)
                    ), Alignment.Companion_2.start
                ),
                RoundedCornerShapeKt.getCircleShape(),
                AppTheme.INSTANCE.getColors(composer, 6).getWhite_0d7_KjU(),
                0,
                0.0f,
                0.0f,
                BorderStrokeKt.BorderStroke_cXLIe8U(
                    Dp.constructor_impl(1),
                    AppTheme.INSTANCE.getColors(composer, 6).getError_0d7_KjU()
                ),
                ComposableLambdaKt.rememberComposableLambda(
                    -1061818955,
                    true,
                    RegisterScreenStep3_CarSheetTitle(coroutineScope, sheetState),
                    composer,
                    54
                ),
                composer,
                12582912,
                56
            )
            // An 8dp gap between the circle and the list.
            SpacerKt.Spacer(
                SizeKt.height_3ABfNKs(
                    Modifier.Companion_2,
                    Dp.constructor_impl(8)
                ), composer, 6
            )
            // The list is always laid out right to left, whatever the device layout direction is.
            CompositionLocalKt.CompositionLocalProvider(
                CompositionLocalsKt.getLocalLayoutDirection().provides(
                    LayoutDirection.Rtl
                ),
                ComposableLambdaKt.rememberComposableLambda(
                    -367988006,
                    true,
                    RegisterScreenStep3_CarSheetList(
                        brandsDelegate,
                        registerScreenStep3Car,
                        typesDelegate,
                        CarColorsDelegate,
                        coroutineScope,
                        sheetState,
                        currentListDelegate
                    ),
                    composer,
                    54
                ),
                composer,
                ProvidedValue.`$stable` or 48
            )
            ComposerKt.sourceInformationMarkerEnd(composer)
            composer.endNode()
            ComposerKt.sourceInformationMarkerEnd(composer)
            ComposerKt.sourceInformationMarkerEnd(composer)
            ComposerKt.sourceInformationMarkerEnd(composer)
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
                return
            }
            return
        }
        composer.skipToGroupEnd()
    }
}

internal class RegisterScreenStep3_CarSheetList(
    private val brandsDelegate: State<List<VehicleBrand>>,
    private val viewModel: RegistrationViewModels,
    private val typesDelegate: State<List<CarType>>,
    private val carColorsDelegate: State<List<CarColor>>,
    private val coroutineScope: CoroutineScope,
    private val sheetState: ModalBottomSheetState,
    private val currentListDelegate: MutableState<String>
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, i: Int) {
        if ((i and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(
                -367988006,
                i,
                -1,
                "ir.calvarex.calvarex_driver.activity.RegisterScreenStep3_Car.<anonymous>.<anonymous>.<anonymous> (RegisterScreenStep3_Car.kt:182)"
            )
        }
        // The sheet shows brand names, type names or color names depending on the open list
        val list = when (currentListDelegate.value) {
            "BRAND" -> brandsDelegate.value.map { it.vehicleBrandName }
            "TYPE" -> typesDelegate.value.map { it.carTypeName }
            else -> carColorsDelegate.value.map { it.colorName }
        }
        val modifier: Modifier = SizeKt.fillMaxSize(Modifier.Companion_2, 1.0f)
        composer.startReplaceGroup(195856718)
        // The map above returns a new list on every run. Because the list is compared by instance,
        // the lazy content lambda is rebuilt whenever this body runs.
        val invalid = composer.changedInstance(list) or composer.changed(brandsDelegate) or
                composer.changedInstance(viewModel) or composer.changed(typesDelegate) or
                composer.changed(carColorsDelegate) or composer.changedInstance(coroutineScope) or
                composer.changedInstance(sheetState)
        var content = composer.rememberedValue()
        if (invalid || content === Composer.Companion_2.empty) {
            // There is one row per name. Keys are null, so rows are identified by position. The
            // content type is always null, so every row shares one type for reuse.
            content = { lazyListScope: LazyListScope ->
                val contentType: (String) -> Any? = { null }
                lazyListScope.items(
                    list.size,
                    null,
                    { index: Int -> contentType(list[index]) },
                    ComposableLambdaKt.composableLambdaInstance(
                        -632812321,
                        true,
                        RegisterScreenStep3_CarSheetItem(
                            list,
                            brandsDelegate,
                            viewModel,
                            typesDelegate,
                            carColorsDelegate,
                            coroutineScope,
                            sheetState,
                            currentListDelegate
                        )
                    ) as Function4<LazyItemScope, Int, Composer, Int, Unit>
                )
                Unit
            }
            composer.updateRememberedValue(content)
        }
        @Suppress("UNCHECKED_CAST")
        val function = content as Function1<LazyListScope, Unit>
        composer.endReplaceGroup()
        // The list fills the whole space left in the column below the circle and the spacer.
        LazyDslKt.LazyColumn(modifier, null, null, false, null, null, null, false, null, function, composer, 6, 510)
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd()
        }
    }
}

internal class RegisterScreenStep3_CarSheetItem(
    private val items: List<String>,
    private val brandsDelegate: State<List<VehicleBrand>>,
    private val viewModel: RegistrationViewModels,
    private val typesDelegate: State<List<CarType>>,
    private val carColorsDelegate: State<List<CarColor>>,
    private val coroutineScope: CoroutineScope,
    private val sheetState: ModalBottomSheetState,
    private val currentListDelegate: MutableState<String>
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        ComposerKt.sourceInformation(composer, "C178@8826L22:LazyDsl.kt#428nma")
        var dirty = changed
        // Bits 1 to 2 describe the scope argument: 4 means changed and 2 means unchanged. They are
        // only computed when the caller left them unset.
        if ((changed and 6) == 0) {
            dirty = changed or (if (composer.changed(scope)) 4 else 2)
        }
        // Bits 4 to 5 describe the index in the same way: 32 means changed and 16 means unchanged.
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // The row is redrawn unless the masked flags equal 146, which marks the arguments as
        // unchanged. Bit 0 can force a redraw.
        if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    -632812321,
                    dirty,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)"
                )
            }
            // The index always lies in the range from 0 to items.size minus 1, because the row
            // count passed to items is the list size.
            val name = items[index]
            composer.startReplaceGroup(1630826006)
            val modifier: Modifier = SizeKt.fillMaxWidth(Modifier.Companion_2, 1.0f)
            composer.startReplaceGroup(-1471408855)
            // The click handler is rebuilt only when the name or one of the captured objects
            // changes. Otherwise the remembered instance is reused.
            val invalid = composer.changed(brandsDelegate) or composer.changed(name) or
                    composer.changedInstance(viewModel) or composer.changed(typesDelegate) or
                    composer.changed(carColorsDelegate) or composer.changedInstance(coroutineScope) or
                    composer.changedInstance(sheetState)
            var onClick = composer.rememberedValue()
            if (invalid || onClick === Composer.Companion_2.empty) {
                onClick = RegisterScreenStep3_CarSheetItemClick(
                    viewModel,
                    coroutineScope,
                    currentListDelegate,
                    brandsDelegate,
                    name,
                    typesDelegate,
                    carColorsDelegate,
                    sheetState
                )
                composer.updateRememberedValue(onClick)
            }
            @Suppress("UNCHECKED_CAST")
            val function = onClick as Function0<Unit>
            composer.endReplaceGroup()
            // Clickable is applied before the padding, so the whole row width, including the 16dp
            // padding, responds to taps.
            val modifier1 = PaddingKt.padding_3ABfNKs(
                ClickableKt.clickable_XHw0xAI(modifier, true, null, null, function),
                Dp.constructor_impl(16)
            )
            val black = AppTheme.INSTANCE.getColors(composer, 6).getBlack_0d7_KjU()
            // The font family is created again each time this row is composed.
            val family: FontFamily = FontFamilyKt.FontFamily(
                FontKt.`Font_YpTlLL0$default`(R.font.yekan_bakh_medium, null, 0, 0, 14, null)
            )
            TextKt.Text__4IGK_g(
                name, modifier1, black, TextUnitKt.getSp(16), null, null, family, 0L, null, null,
                0L, 0, false, 0, 0, null, null, composer, 3072, 0, 130992
            )
            // A divider follows every row, including the last one.
            DividerKt.Divider_oMI9zvI(null, 0L, 0.0f, 0.0f, composer, 0, 15)
            composer.endReplaceGroup()
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
