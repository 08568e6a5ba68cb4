// Stand-in for the Toasty library (not served by any registry here): the four calls that
// Utils/CustomToast.kt makes, each giving a plain Android Toast with the message. The withIcon
// flag is accepted and not drawn.
package es.dmoral.toasty

import android.content.Context
import android.widget.Toast

object Toasty {
    @JvmStatic
    fun success(context: Context, message: CharSequence, duration: Int, withIcon: Boolean): Toast =
        Toast.makeText(context, message, duration)

    @JvmStatic
    fun error(context: Context, message: CharSequence, duration: Int, withIcon: Boolean): Toast =
        Toast.makeText(context, message, duration)

    @JvmStatic
    fun warning(context: Context, message: CharSequence, duration: Int, withIcon: Boolean): Toast =
        Toast.makeText(context, message, duration)

    @JvmStatic
    fun info(context: Context, message: CharSequence, duration: Int, withIcon: Boolean): Toast =
        Toast.makeText(context, message, duration)
}
