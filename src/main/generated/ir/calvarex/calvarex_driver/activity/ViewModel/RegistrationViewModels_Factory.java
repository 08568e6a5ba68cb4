/*
 * Builds RegistrationViewModels objects from three providers: ApiService, PreferenceManager and
 * DeviceInfoProvider. create wraps the three providers in a factory. get resolves each provider
 * once per call and hands the results to newInstance, which calls the constructor. The three final
 * provider fields are the factory's only state.
 */
package ir.calvarex.calvarex_driver.activity.ViewModel;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.calvarex.calvarex_driver.activity.RetrofitAPI.ApiService;
import ir.calvarex.calvarex_driver.activity.Utils.DeviceInfoProvider;
import ir.calvarex.calvarex_driver.activity.Utils.PreferenceManager;

public final class RegistrationViewModels_Factory implements Factory<RegistrationViewModels> {
  private final Provider<ApiService> apiProvider;

  private final Provider<PreferenceManager> prefManagerProvider;

  /**
   * This field is a Provider of DeviceInfoProvider, so an extra get() is needed to reach the
   * device-info object.
   */
  private final Provider<DeviceInfoProvider> deviceInfoProvider;

  public RegistrationViewModels_Factory(Provider<ApiService> apiProvider,
      Provider<PreferenceManager> prefManagerProvider,
      Provider<DeviceInfoProvider> deviceInfoProvider) {
    this.apiProvider = apiProvider;
    this.prefManagerProvider = prefManagerProvider;
    this.deviceInfoProvider = deviceInfoProvider;
  }

  @Override
  public RegistrationViewModels get() {
    // The API service is resolved first, then preferences, then device info. Each call returns a
    // new RegistrationViewModels.
    return newInstance(apiProvider.get(), prefManagerProvider.get(), deviceInfoProvider.get());
  }

  public static RegistrationViewModels_Factory create(Provider<ApiService> apiProvider,
      Provider<PreferenceManager> prefManagerProvider,
      Provider<DeviceInfoProvider> deviceInfoProvider) {
    return new RegistrationViewModels_Factory(apiProvider, prefManagerProvider, deviceInfoProvider);
  }

  /**
   * Code that already holds the three dependencies can call this directly. The argument order
   * follows the RegistrationViewModels constructor.
   */
  public static RegistrationViewModels newInstance(ApiService api, PreferenceManager prefManager,
      DeviceInfoProvider deviceInfo) {
    return new RegistrationViewModels(api, prefManager, deviceInfo);
  }
}
