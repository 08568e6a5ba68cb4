/*
 * Supplies DriverRepository to Dagger by pulling an ApiService from the stored provider and
 * passing it to the repository constructor.
 */
package ir.calvarex.calvarex_driver.activity.Repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.calvarex.calvarex_driver.activity.RetrofitAPI.ApiService;

public final class DriverRepository_Factory implements Factory<DriverRepository> {
  private final Provider<ApiService> apiServiceProvider;

  public DriverRepository_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public DriverRepository get() {
    // Every call reaches newInstance, and newInstance uses new, so repeated get() calls on this
    // factory return distinct DriverRepository objects.
    return newInstance(apiServiceProvider.get());
  }

  public static DriverRepository_Factory create(Provider<ApiService> apiServiceProvider) {
    return new DriverRepository_Factory(apiServiceProvider);
  }

  public static DriverRepository newInstance(ApiService apiService) {
    return new DriverRepository(apiService);
  }
}
