/*
 * Wraps a call to viewModel.addSlot for one fixed day as a no-argument function value.
 */
package ir.calvarex.calvarex_driver.activity

import ir.calvarex.calvarex_driver.activity.ViewModel.RegistrationViewModels

internal class AddSlotAction(
    private val viewModel: RegistrationViewModels,
    private val day: String
) : () -> Unit {
    override fun invoke() {
        viewModel.addSlot(day)
    }
}
