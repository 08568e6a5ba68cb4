/*
 * Hilt binds each repository interface to its implementation in the app-wide singleton component.
 * Injecting AuthRepository, SettingsRepository or ShuttleRepository therefore always yields one
 * shared implementation instance.
 */
package ir.calvarex.calvarex_driver.activity.Repository

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class RepositoryModule {

    @Binds
    @Singleton
    abstract fun bindAuthRepository(impl: AuthRepositoryImpl): AuthRepository

    @Binds
    @Singleton
    abstract fun bindSettingsRepository(impl: SettingsRepositoryImpl): SettingsRepository

    @Binds @Singleton
    abstract fun provideShuttleRepository(impl: ShuttleRepositoryImpl): ShuttleRepository
}
