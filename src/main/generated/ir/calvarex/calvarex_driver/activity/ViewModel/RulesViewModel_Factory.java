/*
 * Builds RulesViewModel objects for Dagger: get pulls an ApiService from the stored provider on
 * every call and passes it to newInstance, which runs the constructor, so each get yields a new
 * view model.
 */
package ir.calvarex.calvarex_driver.activity.ViewModel;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.calvarex.calvarex_driver.activity.RetrofitAPI.ApiService;

public final class RulesViewModel_Factory implements Factory<RulesViewModel> {
  private final Provider<ApiService> apiProvider;

  public RulesViewModel_Factory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public RulesViewModel get() {
    return newInstance(apiProvider.get());
  }

  public static RulesViewModel_Factory create(Provider<ApiService> apiProvider) {
    return new RulesViewModel_Factory(apiProvider);
  }

  public static RulesViewModel newInstance(ApiService api) {
    return new RulesViewModel(api);
  }
}
