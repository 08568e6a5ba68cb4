/*
 * Builds a DeviceInfoProvider from a Context and a SharedPreferences, both drawn from their
 * providers on each get(). Because both arguments are resolved at call time, a new
 * DeviceInfoProvider gets whatever Context and preferences the providers return at that point.
 */
package ir.calvarex.calvarex_driver.activity.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DeviceInfoProvider_Factory implements Factory<DeviceInfoProvider> {
  private final Provider<Context> contextProvider;

  /**
   * Second constructor argument; it is resolved independently of the Context.
   */
  private final Provider<SharedPreferences> prefsProvider;

  public DeviceInfoProvider_Factory(Provider<Context> contextProvider,
      Provider<SharedPreferences> prefsProvider) {
    this.contextProvider = contextProvider;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public DeviceInfoProvider get() {
    // Context is fetched before preferences, matching the constructor's parameter order.
    return newInstance(contextProvider.get(), prefsProvider.get());
  }

  public static DeviceInfoProvider_Factory create(Provider<Context> contextProvider,
      Provider<SharedPreferences> prefsProvider) {
    return new DeviceInfoProvider_Factory(contextProvider, prefsProvider);
  }

  /**
   * Argument order must match the DeviceInfoProvider constructor: context first, prefs second.
   */
  public static DeviceInfoProvider newInstance(Context context, SharedPreferences prefs) {
    return new DeviceInfoProvider(context, prefs);
  }
}
