/*
 * Shows Toasty success, error, warning and info toasts, each with its icon, for Toast.LENGTH_LONG.
 * Each toast sits at the bottom centre, raised 290 pixels by the y-offset given to setGravity.
 * Every method forces its arguments with !!, so a null context or message throws
 * NullPointerException before anything is shown.
 */
package ir.calvarex.calvarex_driver.activity.Utils

import android.content.Context
import android.view.Gravity
import android.widget.Toast

import es.dmoral.toasty.Toasty

object CustomToast {

    fun showSuccess(context: Context, message: String?) {
        Toasty.success(context, message!!, Toast.LENGTH_LONG, true).apply {
            setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 290)
            show()
        }
    }

    fun showError(context: Context?, message: String?) {
        Toasty.error(context!!, message!!, Toast.LENGTH_LONG, true).apply {
            setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 290)
            show()
        }
    }

    fun showWarning(context: Context?, message: String?) {
        Toasty.warning(context!!, message!!, Toast.LENGTH_LONG, true).apply {
            setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 290)
            show()
        }
    }

    fun showInfo(context: Context?, message: String?) {
        Toasty.info(context!!, message!!, Toast.LENGTH_LONG, true).apply {
            setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 290)
            show()
        }
    }
}
