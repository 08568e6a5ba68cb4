/*
 * Supplies ShuttleRepositoryImpl to Dagger by resolving the stored ApiService provider on each
 * get() and constructing a repository with it.
 */
package ir.calvarex.calvarex_driver.activity.Repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.calvarex.calvarex_driver.activity.RetrofitAPI.ApiService;

public final class ShuttleRepositoryImpl_Factory implements Factory<ShuttleRepositoryImpl> {
  private final Provider<ApiService> apiProvider;

  public ShuttleRepositoryImpl_Factory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public ShuttleRepositoryImpl get() {
    return newInstance(apiProvider.get());
  }

  public static ShuttleRepositoryImpl_Factory create(Provider<ApiService> apiProvider) {
    return new ShuttleRepositoryImpl_Factory(apiProvider);
  }

  /**
   * Direct constructor call, usable when an ApiService is already available.
   */
  public static ShuttleRepositoryImpl newInstance(ApiService api) {
    return new ShuttleRepositoryImpl(api);
  }
}
