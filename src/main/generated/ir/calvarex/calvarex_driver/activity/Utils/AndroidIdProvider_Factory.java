/*
 * Builds an AndroidIdProvider through its constructor, using a Context taken from the provider on
 * each get(). AppModule_ProvideAndroidIdProviderFactory offers a second route to the same type
 * through AppModule.
 */
package ir.calvarex.calvarex_driver.activity.Utils;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AndroidIdProvider_Factory implements Factory<AndroidIdProvider> {
  private final Provider<Context> contextProvider;

  public AndroidIdProvider_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AndroidIdProvider get() {
    // A new AndroidIdProvider is made on every call, and each one holds whatever Context the
    // provider returns.
    return newInstance(contextProvider.get());
  }

  public static AndroidIdProvider_Factory create(Provider<Context> contextProvider) {
    return new AndroidIdProvider_Factory(contextProvider);
  }

  public static AndroidIdProvider newInstance(Context context) {
    return new AndroidIdProvider(context);
  }
}
