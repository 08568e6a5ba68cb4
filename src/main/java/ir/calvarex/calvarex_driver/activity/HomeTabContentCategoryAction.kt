package ir.calvarex.calvarex_driver.activity

import androidx.navigation.NavHostController

/**
 * Click action of a home grid category: opens the screen the category's name stands for.
 */
internal class HomeTabContentCategoryAction(
    private val category: Category,
    private val navController: NavHostController,
) : () -> Unit {

    override fun invoke() {
        when (category.name) {
            SERVICES -> navController.navigate(Screen.ServicesScreen.route)
            PROFILE -> navController.navigate(Screen.MyProfileScreen.createRoute())
        }
    }

    companion object {
        const val SERVICES = "لیست سرویس‌ها"
        const val PROFILE = "پروفایل من"
    }
}
