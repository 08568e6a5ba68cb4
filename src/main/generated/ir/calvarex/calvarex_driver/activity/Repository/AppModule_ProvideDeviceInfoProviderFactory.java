/*
 * Supplies a DeviceInfoProvider to Dagger by passing a Context and a SharedPreferences to
 * AppModule.INSTANCE.provideDeviceInfoProvider. The two providers are kept from construction and
 * are resolved only when get() runs. get() delegates to the static helper, so both paths run the
 * same module call and the same null check.
 */
package ir.calvarex.calvarex_driver.activity.Repository;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ir.calvarex.calvarex_driver.activity.Utils.DeviceInfoProvider;

public final class AppModule_ProvideDeviceInfoProviderFactory implements Factory<DeviceInfoProvider> {
  private final Provider<Context> contextProvider;

  private final Provider<SharedPreferences> prefsProvider;

  public AppModule_ProvideDeviceInfoProviderFactory(Provider<Context> contextProvider,
      Provider<SharedPreferences> prefsProvider) {
    this.contextProvider = contextProvider;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public DeviceInfoProvider get() {
    return provideDeviceInfoProvider(contextProvider.get(), prefsProvider.get());
  }

  public static AppModule_ProvideDeviceInfoProviderFactory create(
      Provider<Context> contextProvider, Provider<SharedPreferences> prefsProvider) {
    return new AppModule_ProvideDeviceInfoProviderFactory(contextProvider, prefsProvider);
  }

  public static DeviceInfoProvider provideDeviceInfoProvider(Context context,
      SharedPreferences prefs) {
    // checkNotNullFromProvides throws if the module method returns null. A missing
    // DeviceInfoProvider therefore fails here, where the object is provided, and not later at
    // first use.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideDeviceInfoProvider(context, prefs));
  }
}
