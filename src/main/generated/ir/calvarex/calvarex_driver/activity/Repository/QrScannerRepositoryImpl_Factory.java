/*
 * Builds QrScannerRepositoryImpl objects for Dagger from an ApiService and a DeviceInfoProvider.
 * create stores both providers, and each get() resolves them and hands the results to newInstance.
 * newInstance calls the constructor directly, so it also serves callers that already hold both
 * dependencies.
 */
package ir.calvarex.calvarex_driver.activity.Repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.calvarex.calvarex_driver.activity.RetrofitAPI.ApiService;
import ir.calvarex.calvarex_driver.activity.Utils.DeviceInfoProvider;

public final class QrScannerRepositoryImpl_Factory implements Factory<QrScannerRepositoryImpl> {
  private final Provider<ApiService> apiProvider;

  private final Provider<DeviceInfoProvider> deviceInfoProvider;

  public QrScannerRepositoryImpl_Factory(Provider<ApiService> apiProvider,
      Provider<DeviceInfoProvider> deviceInfoProvider) {
    this.apiProvider = apiProvider;
    this.deviceInfoProvider = deviceInfoProvider;
  }

  @Override
  public QrScannerRepositoryImpl get() {
    // The API provider is resolved before the device-info provider. A failure in the first one
    // skips the second.
    return newInstance(apiProvider.get(), deviceInfoProvider.get());
  }

  public static QrScannerRepositoryImpl_Factory create(Provider<ApiService> apiProvider,
      Provider<DeviceInfoProvider> deviceInfoProvider) {
    return new QrScannerRepositoryImpl_Factory(apiProvider, deviceInfoProvider);
  }

  public static QrScannerRepositoryImpl newInstance(ApiService api,
      DeviceInfoProvider deviceInfoProvider) {
    return new QrScannerRepositoryImpl(api, deviceInfoProvider);
  }
}
