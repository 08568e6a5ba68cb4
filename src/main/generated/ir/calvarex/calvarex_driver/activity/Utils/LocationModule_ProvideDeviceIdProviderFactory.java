/*
 * Obtains a DeviceIdProvider from LocationModule's provideDeviceIdProvider, feeding it a Context
 * from the held provider. The non-null check means a null from the module fails here with an
 * exception.
 */
package ir.calvarex.calvarex_driver.activity.Utils;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class LocationModule_ProvideDeviceIdProviderFactory implements Factory<DeviceIdProvider> {
  private final Provider<Context> contextProvider;

  public LocationModule_ProvideDeviceIdProviderFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DeviceIdProvider get() {
    // The module method runs on every call, so this factory does no caching of its own.
    return provideDeviceIdProvider(contextProvider.get());
  }

  public static LocationModule_ProvideDeviceIdProviderFactory create(
      Provider<Context> contextProvider) {
    return new LocationModule_ProvideDeviceIdProviderFactory(contextProvider);
  }

  public static DeviceIdProvider provideDeviceIdProvider(Context context) {
    // A NullPointerException is thrown if the module method returns null, so a null
    // DeviceIdProvider never reaches an injection site.
    return Preconditions.checkNotNullFromProvides(LocationModule.INSTANCE.provideDeviceIdProvider(context));
  }
}
