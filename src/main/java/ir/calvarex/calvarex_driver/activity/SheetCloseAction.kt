package ir.calvarex.calvarex_driver.activity

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Callback that forwards the captured values and sheet state to the sheet action.
 */
private class SheetCloseAction(
    private val expanded: Boolean,
    private val profile: DocumentTypeProfile,
    private val scope: CoroutineScope,
    private val labelState: MutableState<String>,
    private val disabilityState: MutableState<Boolean>,
    private val genderState: MutableState<Boolean>,
    private val sheetState: ModalBottomSheetState
) : () -> Unit {
    /**
     * expanded is the Boolean captured at construction, not live state, so later changes are not
     * seen here.
     */
    override fun invoke() {
        // The same state objects are passed on, so any writes affect the caller's state.
        invokeSheetAction(
            expanded,
            profile,
            scope,
            labelState,
            disabilityState,
            genderState,
            sheetState
        )
    }
}

/**
 * The sheet action itself: closes the bottom sheet in the given scope, since hide() suspends.
 */
private fun invokeSheetAction(
    expanded: Boolean,
    profile: DocumentTypeProfile,
    scope: CoroutineScope,
    labelState: MutableState<String>,
    disabilityState: MutableState<Boolean>,
    genderState: MutableState<Boolean>,
    sheetState: ModalBottomSheetState
) {
    scope.launch { sheetState.hide() }
}
