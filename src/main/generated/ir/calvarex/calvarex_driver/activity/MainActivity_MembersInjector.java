/*
 * Fills the prefManager and apiService fields of a MainActivity from two Dagger providers. The
 * providers are stored once when the injector is built. Each injectMembers call then pulls one
 * value from each provider and assigns it through the static helpers, the preference manager first
 * and then the API service.
 */
package ir.calvarex.calvarex_driver.activity;

import dagger.MembersInjector;
import dagger.internal.Provider;

import ir.calvarex.calvarex_driver.activity.RetrofitAPI.ApiService;
import ir.calvarex.calvarex_driver.activity.Utils.PreferenceManager;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<PreferenceManager> prefManagerProvider;

  private final Provider<ApiService> apiServiceProvider;

  public MainActivity_MembersInjector(Provider<PreferenceManager> prefManagerProvider,
      Provider<ApiService> apiServiceProvider) {
    this.prefManagerProvider = prefManagerProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<PreferenceManager> prefManagerProvider, Provider<ApiService> apiServiceProvider) {
    return new MainActivity_MembersInjector(prefManagerProvider, apiServiceProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    injectPrefManager(instance, prefManagerProvider.get());
    injectApiService(instance, apiServiceProvider.get());
  }

  /**
   * Because this helper is static, a caller that already holds a PreferenceManager can set the
   * field without a provider.
   */
  public static void injectPrefManager(MainActivity instance, PreferenceManager prefManager) {
    instance.prefManager = prefManager;
  }

  public static void injectApiService(MainActivity instance, ApiService apiService) {
    instance.apiService = apiService;
  }
}
