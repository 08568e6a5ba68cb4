/*
 * Hilt module installed in the singleton component, so each provider below runs at most once per
 * application and every consumer shares the result. It wires the QR login chain:
 * QrCodeLoginUseCase gets the QrScannerRepository from provideQrScannerRepository, which is built
 * from the ApiService and DeviceInfoProvider that Hilt resolves elsewhere in the graph.
 */
package ir.calvarex.calvarex_driver.activity.Utils

import android.content.Context

import androidx.room.Room

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import ir.calvarex.calvarex_driver.activity.DataBase.AppDatabase
import ir.calvarex.calvarex_driver.activity.DataBase.PendingLocationDao
import ir.calvarex.calvarex_driver.activity.Repository.QrScannerRepository
import ir.calvarex.calvarex_driver.activity.Repository.QrScannerRepositoryImpl
import ir.calvarex.calvarex_driver.activity.RetrofitAPI.ApiService
import ir.calvarex.calvarex_driver.activity.UseCase.QrCodeLoginUseCase

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    @Provides
    @Singleton
    fun provideQrScannerRepository(
        api: ApiService, deviceInfoProvider: DeviceInfoProvider
    ): QrScannerRepository {
        return QrScannerRepositoryImpl(api, deviceInfoProvider)
    }


    @Provides
    @Singleton
    fun provideFileLogger(@ApplicationContext context: Context): FileLogger {
        return FileLogger(context)
    }


    @Provides
    @Singleton
    fun provideQrCodeLoginUseCase(
        repository: QrScannerRepository
    ): QrCodeLoginUseCase {
        return QrCodeLoginUseCase(repository)
    }


    @Provides
    @Singleton
    fun provideAndroidIdProvider(
        @ApplicationContext ctx: Context
    ): AndroidIdProvider = AndroidIdProvider(ctx)

    /**
     * Builds the Room database file app.db from the application context, so the shared instance
     * isn't tied to any activity's lifetime. providePendingLocationDao takes its DAO from this
     * same instance, so all DAO users work on one database.
     */
    @Provides
    @Singleton
    fun provideDb(
        @ApplicationContext ctx: Context
    ): AppDatabase = Room.databaseBuilder(
        ctx, AppDatabase::class.java, "app.db"
    ).build()

    @Provides
    @Singleton
    fun providePendingLocationDao(
        db: AppDatabase
    ): PendingLocationDao = db.pendingLocationDao()


}
