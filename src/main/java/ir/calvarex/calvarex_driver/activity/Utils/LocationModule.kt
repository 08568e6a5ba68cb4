/*
 * Hilt module for location-related singletons. It binds DeviceIdProvider to a DeviceIdProviderImpl
 * built from the application context, and it gets the fused location client from LocationServices
 * for that same context. Each is created once per application component and shared.
 */
package ir.calvarex.calvarex_driver.activity.Utils

import android.content.Context

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object LocationModule {

    @Provides
    @Singleton
    fun provideDeviceIdProvider(
        @ApplicationContext context: Context
    ): DeviceIdProvider {
        return DeviceIdProviderImpl(context)
    }

    /**
     * The fused location client that LocationRepository asks for fixes.
     */
    @Provides
    @Singleton
    fun provideFusedLocationProviderClient(
        @ApplicationContext context: Context
    ): FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)
}
