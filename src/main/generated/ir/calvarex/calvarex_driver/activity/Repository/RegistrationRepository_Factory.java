/*
 * Supplies RegistrationRepository to Dagger. The factory keeps one ApiService provider, and each
 * get() resolves it and constructs a new repository.
 */
package ir.calvarex.calvarex_driver.activity.Repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.calvarex.calvarex_driver.activity.RetrofitAPI.ApiService;

public final class RegistrationRepository_Factory implements Factory<RegistrationRepository> {
  private final Provider<ApiService> apiServiceProvider;

  public RegistrationRepository_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public RegistrationRepository get() {
    return newInstance(apiServiceProvider.get());
  }

  public static RegistrationRepository_Factory create(Provider<ApiService> apiServiceProvider) {
    return new RegistrationRepository_Factory(apiServiceProvider);
  }

  /**
   * Static, so a caller can build the repository directly from an existing ApiService without
   * going through a provider.
   */
  public static RegistrationRepository newInstance(ApiService apiService) {
    return new RegistrationRepository(apiService);
  }
}
