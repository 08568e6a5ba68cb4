/*
 * Obtains an AuthInterceptor from NetworkModule's provideAuthInterceptor, passing it a
 * PreferenceManager from the held provider. The result is null-checked before it is returned.
 */
package ir.calvarex.calvarex_driver.activity.Utils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class NetworkModule_ProvideAuthInterceptorFactory implements Factory<AuthInterceptor> {
  /**
   * The only dependency, requested again on each get() call.
   */
  private final Provider<PreferenceManager> prefProvider;

  public NetworkModule_ProvideAuthInterceptorFactory(Provider<PreferenceManager> prefProvider) {
    this.prefProvider = prefProvider;
  }

  @Override
  public AuthInterceptor get() {
    // Each call runs the module method anew with the current PreferenceManager.
    return provideAuthInterceptor(prefProvider.get());
  }

  public static NetworkModule_ProvideAuthInterceptorFactory create(
      Provider<PreferenceManager> prefProvider) {
    return new NetworkModule_ProvideAuthInterceptorFactory(prefProvider);
  }

  public static AuthInterceptor provideAuthInterceptor(PreferenceManager pref) {
    // If the module method returns null, a NullPointerException is thrown here instead of a null
    // interceptor being injected.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideAuthInterceptor(pref));
  }
}
