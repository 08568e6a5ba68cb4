/*
 * Wraps viewModel.removeSlot for one fixed day as a function that takes the index of the slot to
 * remove.
 */
package ir.calvarex.calvarex_driver.activity

import ir.calvarex.calvarex_driver.activity.ViewModel.RegistrationViewModels

internal class RemoveSlotAction(
    private val viewModel: RegistrationViewModels,
    private val day: String
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        viewModel.removeSlot(day, index)
    }
}
