/*
 * Walks the ContextWrapper chain through baseContext until it reaches an Activity, and throws
 * IllegalStateException if the chain ends without one.
 */
package ir.calvarex.calvarex_driver.activity.Utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

fun Context.findActivity(): Activity {
    var current = this
    while (current is ContextWrapper) {
        if (current is Activity) return current
        current = current.baseContext
    }
    throw IllegalStateException("No Activity found")
}
