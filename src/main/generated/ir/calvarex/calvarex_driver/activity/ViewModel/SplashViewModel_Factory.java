/*
 * Builds SplashViewModel objects for Dagger from three stored providers: PreferenceManager,
 * ApiService and DeviceInfoProvider. get pulls one value from each and passes them to newInstance,
 * which runs the constructor; create wraps the three providers in a new factory.
 */
package ir.calvarex.calvarex_driver.activity.ViewModel;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.calvarex.calvarex_driver.activity.RetrofitAPI.ApiService;
import ir.calvarex.calvarex_driver.activity.Utils.DeviceInfoProvider;
import ir.calvarex.calvarex_driver.activity.Utils.PreferenceManager;

public final class SplashViewModel_Factory implements Factory<SplashViewModel> {
  private final Provider<PreferenceManager> prefManagerProvider;

  private final Provider<ApiService> apiServiceProvider;

  private final Provider<DeviceInfoProvider> deviceInfoProvider;

  public SplashViewModel_Factory(Provider<PreferenceManager> prefManagerProvider,
      Provider<ApiService> apiServiceProvider, Provider<DeviceInfoProvider> deviceInfoProvider) {
    this.prefManagerProvider = prefManagerProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.deviceInfoProvider = deviceInfoProvider;
  }

  @Override
  public SplashViewModel get() {
    // Providers are read in the constructor's parameter order, preferences first, then the API
    // service, then device info; a new view model results from every call.
    return newInstance(prefManagerProvider.get(), apiServiceProvider.get(), deviceInfoProvider.get());
  }

  public static SplashViewModel_Factory create(Provider<PreferenceManager> prefManagerProvider,
      Provider<ApiService> apiServiceProvider, Provider<DeviceInfoProvider> deviceInfoProvider) {
    return new SplashViewModel_Factory(prefManagerProvider, apiServiceProvider, deviceInfoProvider);
  }

  /**
   * Usable without a factory when all three dependencies are already at hand.
   */
  public static SplashViewModel newInstance(PreferenceManager prefManager, ApiService apiService,
      DeviceInfoProvider deviceInfo) {
    return new SplashViewModel(prefManager, apiService, deviceInfo);
  }
}
