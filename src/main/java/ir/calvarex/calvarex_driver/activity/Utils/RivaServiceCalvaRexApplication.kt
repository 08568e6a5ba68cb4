/*
 * Application entry point that Hilt uses as the root of the app's injection graph.
 */
package ir.calvarex.calvarex_driver.activity.Utils

import android.app.Application

import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class RivaServiceCalvaRexApplication : Hilt_RivaServiceCalvaRexApplication()
