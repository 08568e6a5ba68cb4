/*
 * Constructs an AuthInterceptor directly from a PreferenceManager on every get().
 * NetworkModule_ProvideAuthInterceptorFactory yields the same type through NetworkModule.
 */
package ir.calvarex.calvarex_driver.activity.Utils;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AuthInterceptor_Factory implements Factory<AuthInterceptor> {
  private final Provider<PreferenceManager> prefManagerProvider;

  public AuthInterceptor_Factory(Provider<PreferenceManager> prefManagerProvider) {
    this.prefManagerProvider = prefManagerProvider;
  }

  @Override
  public AuthInterceptor get() {
    // The PreferenceManager is fetched when get() runs, and a new interceptor wraps it each time.
    return newInstance(prefManagerProvider.get());
  }

  public static AuthInterceptor_Factory create(Provider<PreferenceManager> prefManagerProvider) {
    return new AuthInterceptor_Factory(prefManagerProvider);
  }

  /**
   * Plain constructor call for callers that already hold a PreferenceManager.
   */
  public static AuthInterceptor newInstance(PreferenceManager prefManager) {
    return new AuthInterceptor(prefManager);
  }
}
