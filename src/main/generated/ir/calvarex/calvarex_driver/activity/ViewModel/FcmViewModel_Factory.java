/*
 * Builds FcmViewModel instances for Dagger from a provider of ApiService and a provider of
 * Context. create stores both in a new factory; get fetches one value from each and passes them to
 * newInstance, which calls the constructor.
 */
package ir.calvarex.calvarex_driver.activity.ViewModel;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.calvarex.calvarex_driver.activity.RetrofitAPI.ApiService;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FcmViewModel_Factory implements Factory<FcmViewModel> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<Context> contextProvider;

  public FcmViewModel_Factory(Provider<ApiService> apiServiceProvider,
      Provider<Context> contextProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public FcmViewModel get() {
    // Both values are fetched anew on each call, ApiService first and Context second, matching the
    // constructor's parameter order.
    return newInstance(apiServiceProvider.get(), contextProvider.get());
  }

  public static FcmViewModel_Factory create(Provider<ApiService> apiServiceProvider,
      Provider<Context> contextProvider) {
    return new FcmViewModel_Factory(apiServiceProvider, contextProvider);
  }

  public static FcmViewModel newInstance(ApiService apiService, Context context) {
    return new FcmViewModel(apiService, context);
  }
}
