/*
 * Assembles a LocationRepository for Dagger from six dependencies: the API service, the fused
 * location client, the pending-location DAO, a file logger, a device-ID provider and the
 * preference manager. The constructor or create only stores the six providers. None is resolved
 * until get() runs, so building this factory touches none of the dependencies themselves.
 * newInstance takes the same six values in the same order as the LocationRepository constructor,
 * and get() feeds it in that order.
 */
package ir.calvarex.calvarex_driver.activity.Repository;

import com.google.android.gms.location.FusedLocationProviderClient;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.calvarex.calvarex_driver.activity.DataBase.PendingLocationDao;
import ir.calvarex.calvarex_driver.activity.RetrofitAPI.ApiService;
import ir.calvarex.calvarex_driver.activity.Utils.DeviceIdProvider;
import ir.calvarex.calvarex_driver.activity.Utils.FileLogger;
import ir.calvarex.calvarex_driver.activity.Utils.PreferenceManager;

public final class LocationRepository_Factory implements Factory<LocationRepository> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<FusedLocationProviderClient> fusedLocationClientProvider;

  private final Provider<PendingLocationDao> daoProvider;

  private final Provider<FileLogger> fileLoggerProvider;

  private final Provider<DeviceIdProvider> deviceIdProvider;

  private final Provider<PreferenceManager> prefsProvider;

  public LocationRepository_Factory(Provider<ApiService> apiServiceProvider,
      Provider<FusedLocationProviderClient> fusedLocationClientProvider,
      Provider<PendingLocationDao> daoProvider, Provider<FileLogger> fileLoggerProvider,
      Provider<DeviceIdProvider> deviceIdProvider, Provider<PreferenceManager> prefsProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.fusedLocationClientProvider = fusedLocationClientProvider;
    this.daoProvider = daoProvider;
    this.fileLoggerProvider = fileLoggerProvider;
    this.deviceIdProvider = deviceIdProvider;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public LocationRepository get() {
    // Java evaluates the arguments left to right, so the providers are resolved in constructor
    // order. If one throws, for example the DAO provider, the logger, device-ID and preference
    // providers are never called and no repository is built.
    return newInstance(apiServiceProvider.get(), fusedLocationClientProvider.get(), daoProvider.get(), fileLoggerProvider.get(), deviceIdProvider.get(), prefsProvider.get());
  }

  public static LocationRepository_Factory create(Provider<ApiService> apiServiceProvider,
      Provider<FusedLocationProviderClient> fusedLocationClientProvider,
      Provider<PendingLocationDao> daoProvider, Provider<FileLogger> fileLoggerProvider,
      Provider<DeviceIdProvider> deviceIdProvider, Provider<PreferenceManager> prefsProvider) {
    return new LocationRepository_Factory(apiServiceProvider, fusedLocationClientProvider, daoProvider, fileLoggerProvider, deviceIdProvider, prefsProvider);
  }

  public static LocationRepository newInstance(ApiService apiService,
      FusedLocationProviderClient fusedLocationClient, PendingLocationDao dao,
      FileLogger fileLogger, DeviceIdProvider deviceIdProvider, PreferenceManager prefs) {
    // Passes the arguments straight through, with no null checks of its own.
    return new LocationRepository(apiService, fusedLocationClient, dao, fileLogger, deviceIdProvider, prefs);
  }
}
