/*
 * Hilt module in the singleton component that hands out one app-wide SharedPreferences and one
 * DeviceInfoProvider. Hilt fills the prefs argument of provideDeviceInfoProvider from
 * provideSharedPreferences, so both share the same preferences file.
 */
package ir.calvarex.calvarex_driver.activity.Repository

import android.content.Context
import android.content.SharedPreferences

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import ir.calvarex.calvarex_driver.activity.Utils.DeviceInfoProvider

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    @Provides
    @Singleton
    fun provideSharedPreferences(
        @ApplicationContext ctx: Context
    ): SharedPreferences {
        // Every injection point gets this same private "app_prefs" file, because the binding is
        // @Singleton.
        return ctx.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
    }

    @Provides
    @Singleton
    fun provideDeviceInfoProvider(
        @ApplicationContext context: Context,
        prefs: SharedPreferences
    ): DeviceInfoProvider {
        // Built from the application context, so it does not hold a reference to any Activity.
        return DeviceInfoProvider(context, prefs)
    }
}
