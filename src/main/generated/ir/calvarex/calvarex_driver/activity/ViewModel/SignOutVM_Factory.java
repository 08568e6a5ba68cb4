/*
 * Constructs SignOutVM objects for Dagger out of three stored providers: an ApiService, a
 * PreferenceManager and an Android Context. get draws one value from each provider and forwards
 * them to newInstance, which invokes the constructor, so each get returns a fresh view model.
 */
package ir.calvarex.calvarex_driver.activity.ViewModel;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.calvarex.calvarex_driver.activity.RetrofitAPI.ApiService;
import ir.calvarex.calvarex_driver.activity.Utils.PreferenceManager;

public final class SignOutVM_Factory implements Factory<SignOutVM> {
  private final Provider<ApiService> apiProvider;

  private final Provider<PreferenceManager> prefManagerProvider;

  private final Provider<Context> contextProvider;

  public SignOutVM_Factory(Provider<ApiService> apiProvider,
      Provider<PreferenceManager> prefManagerProvider, Provider<Context> contextProvider) {
    this.apiProvider = apiProvider;
    this.prefManagerProvider = prefManagerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public SignOutVM get() {
    // Arguments go in the constructor's order, api, preferences, context; any change here must
    // match SignOutVM's parameter list.
    return newInstance(apiProvider.get(), prefManagerProvider.get(), contextProvider.get());
  }

  public static SignOutVM_Factory create(Provider<ApiService> apiProvider,
      Provider<PreferenceManager> prefManagerProvider, Provider<Context> contextProvider) {
    return new SignOutVM_Factory(apiProvider, prefManagerProvider, contextProvider);
  }

  public static SignOutVM newInstance(ApiService api, PreferenceManager prefManager,
      Context context) {
    return new SignOutVM(api, prefManager, context);
  }
}
