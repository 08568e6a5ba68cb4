/*
 * Builds AuthRepositoryImpl objects for Dagger from an ApiService and a DeviceInfoProvider. create
 * wraps the two providers. Each get() pulls one value from each provider, the API first, and
 * passes both to newInstance, which calls the constructor directly.
 */
package ir.calvarex.calvarex_driver.activity.Repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.calvarex.calvarex_driver.activity.RetrofitAPI.ApiService;
import ir.calvarex.calvarex_driver.activity.Utils.DeviceInfoProvider;

public final class AuthRepositoryImpl_Factory implements Factory<AuthRepositoryImpl> {
  private final Provider<ApiService> apiProvider;

  private final Provider<DeviceInfoProvider> deviceInfoProvider;

  public AuthRepositoryImpl_Factory(Provider<ApiService> apiProvider,
      Provider<DeviceInfoProvider> deviceInfoProvider) {
    this.apiProvider = apiProvider;
    this.deviceInfoProvider = deviceInfoProvider;
  }

  @Override
  public AuthRepositoryImpl get() {
    return newInstance(apiProvider.get(), deviceInfoProvider.get());
  }

  public static AuthRepositoryImpl_Factory create(Provider<ApiService> apiProvider,
      Provider<DeviceInfoProvider> deviceInfoProvider) {
    return new AuthRepositoryImpl_Factory(apiProvider, deviceInfoProvider);
  }

  /**
   * Needs no providers, so tests or manual wiring can build the repository from concrete
   * dependencies.
   */
  public static AuthRepositoryImpl newInstance(ApiService api,
      DeviceInfoProvider deviceInfoProvider) {
    return new AuthRepositoryImpl(api, deviceInfoProvider);
  }
}
