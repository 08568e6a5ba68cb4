/*
 * Supplies CarInfoRepository to Dagger. On each call, get() takes an ApiService from the stored
 * provider and constructs a new repository around it.
 */
package ir.calvarex.calvarex_driver.activity.Repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.calvarex.calvarex_driver.activity.RetrofitAPI.ApiService;

public final class CarInfoRepository_Factory implements Factory<CarInfoRepository> {
  private final Provider<ApiService> apiProvider;

  public CarInfoRepository_Factory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public CarInfoRepository get() {
    return newInstance(apiProvider.get());
  }

  public static CarInfoRepository_Factory create(Provider<ApiService> apiProvider) {
    return new CarInfoRepository_Factory(apiProvider);
  }

  /**
   * Plain constructor call, usable on its own when an ApiService is already in hand.
   */
  public static CarInfoRepository newInstance(ApiService api) {
    return new CarInfoRepository(api);
  }
}
