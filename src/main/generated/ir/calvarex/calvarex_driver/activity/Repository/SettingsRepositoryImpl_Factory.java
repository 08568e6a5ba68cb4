/*
 * Builds SettingsRepositoryImpl objects for Dagger from three dependencies: an ApiService, an
 * Android Context and an OkHttpClient. The three providers are stored at construction. Each get()
 * resolves them and forwards the results to newInstance, which calls the constructor directly.
 */
package ir.calvarex.calvarex_driver.activity.Repository;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.calvarex.calvarex_driver.activity.RetrofitAPI.ApiService;

import okhttp3.OkHttpClient;

public final class SettingsRepositoryImpl_Factory implements Factory<SettingsRepositoryImpl> {
  private final Provider<ApiService> apiProvider;

  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> httpClientProvider;

  public SettingsRepositoryImpl_Factory(Provider<ApiService> apiProvider,
      Provider<Context> contextProvider, Provider<OkHttpClient> httpClientProvider) {
    this.apiProvider = apiProvider;
    this.contextProvider = contextProvider;
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public SettingsRepositoryImpl get() {
    // Arguments are resolved in order: API, then context, then HTTP client. An exception from an
    // earlier provider means the later ones are never asked.
    return newInstance(apiProvider.get(), contextProvider.get(), httpClientProvider.get());
  }

  public static SettingsRepositoryImpl_Factory create(Provider<ApiService> apiProvider,
      Provider<Context> contextProvider, Provider<OkHttpClient> httpClientProvider) {
    return new SettingsRepositoryImpl_Factory(apiProvider, contextProvider, httpClientProvider);
  }

  /**
   * Same argument order as the SettingsRepositoryImpl constructor. Because the three types all
   * differ, a reordering there fails to compile here rather than mixing values.
   */
  public static SettingsRepositoryImpl newInstance(ApiService api, Context context,
      OkHttpClient httpClient) {
    return new SettingsRepositoryImpl(api, context, httpClient);
  }
}
