/*
 * Assembles a QrScannerRepository from two dependencies, an ApiService and a DeviceInfoProvider.
 * It fetches both from their providers and passes them to AppModule's provideQrScannerRepository.
 * The non-null check on the result makes a module method that returns null fail here with an
 * exception.
 */
package ir.calvarex.calvarex_driver.activity.Utils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ir.calvarex.calvarex_driver.activity.Repository.QrScannerRepository;
import ir.calvarex.calvarex_driver.activity.RetrofitAPI.ApiService;

public final class AppModule_ProvideQrScannerRepositoryFactory implements Factory<QrScannerRepository> {
  /**
   * Source of the network API handed to the repository.
   */
  private final Provider<ApiService> apiProvider;

  /**
   * Source of the device details handed to the repository alongside the API.
   */
  private final Provider<DeviceInfoProvider> deviceInfoProvider;

  public AppModule_ProvideQrScannerRepositoryFactory(Provider<ApiService> apiProvider,
      Provider<DeviceInfoProvider> deviceInfoProvider) {
    this.apiProvider = apiProvider;
    this.deviceInfoProvider = deviceInfoProvider;
  }

  @Override
  public QrScannerRepository get() {
    // Arguments are fetched in parameter order, api first and then device info, and both providers
    // are asked again on each call.
    return provideQrScannerRepository(apiProvider.get(), deviceInfoProvider.get());
  }

  public static AppModule_ProvideQrScannerRepositoryFactory create(
      Provider<ApiService> apiProvider, Provider<DeviceInfoProvider> deviceInfoProvider) {
    // Providers are taken in the same order as the module method's parameters.
    return new AppModule_ProvideQrScannerRepositoryFactory(apiProvider, deviceInfoProvider);
  }

  public static QrScannerRepository provideQrScannerRepository(ApiService api,
      DeviceInfoProvider deviceInfoProvider) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideQrScannerRepository(api, deviceInfoProvider));
  }
}
