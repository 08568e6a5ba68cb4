/*
 * Immutable pairing of a category name with a Compose ImageVector icon.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.ui.graphics.vector.ImageVector

data class Category(
    val name: String,
    val icon: ImageVector
)
