/*
 * Draws the grid cell at index i. It looks up that category, builds a click action from the
 * category and the navigation controller, and hands both to CategoryItem.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController

internal class HomeTabGridCategoryItem(
    private val items: List<Category>,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, i: Int) {
        // The index must be below items.size, or the lookup throws IndexOutOfBoundsException.
        val category = items[i]
        // The click action is kept across recompositions until the category or controller changes
        val action = remember(category, navController) {
            HomeTabContentCategoryAction(
                category = category,
                navController = navController,
            )
        }
        CategoryItem(
            category = category,
            action = action,
        )
    }
}
