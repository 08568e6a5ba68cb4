/*
 * Creates DeviceIdProviderImpl objects from a Context.
 * LocationModule_ProvideDeviceIdProviderFactory returns the DeviceIdProvider type through
 * LocationModule instead of this constructor route.
 */
package ir.calvarex.calvarex_driver.activity.Utils;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DeviceIdProviderImpl_Factory implements Factory<DeviceIdProviderImpl> {
  private final Provider<Context> contextProvider;

  public DeviceIdProviderImpl_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DeviceIdProviderImpl get() {
    // Each call builds a new DeviceIdProviderImpl around the Context the provider returns at that
    // moment.
    return newInstance(contextProvider.get());
  }

  public static DeviceIdProviderImpl_Factory create(Provider<Context> contextProvider) {
    return new DeviceIdProviderImpl_Factory(contextProvider);
  }

  /**
   * Lets callers with a Context build the object without a provider.
   */
  public static DeviceIdProviderImpl newInstance(Context context) {
    return new DeviceIdProviderImpl(context);
  }
}
