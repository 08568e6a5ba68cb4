/*
 * Builds LoginViewModel objects from an AuthRepository provider and a PreferenceManager provider.
 * create wraps both providers in a factory. get resolves each provider once per call and hands the
 * results to newInstance, which calls the constructor. The two final provider fields are the
 * factory's only state.
 */
package ir.calvarex.calvarex_driver.activity.ViewModel;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.calvarex.calvarex_driver.activity.Repository.AuthRepository;
import ir.calvarex.calvarex_driver.activity.Utils.PreferenceManager;

public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final Provider<AuthRepository> repositoryProvider;

  private final Provider<PreferenceManager> preferenceManagerProvider;

  public LoginViewModel_Factory(Provider<AuthRepository> repositoryProvider,
      Provider<PreferenceManager> preferenceManagerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
  }

  @Override
  public LoginViewModel get() {
    // Both providers are asked again on every call, and each call returns a new LoginViewModel.
    return newInstance(repositoryProvider.get(), preferenceManagerProvider.get());
  }

  public static LoginViewModel_Factory create(Provider<AuthRepository> repositoryProvider,
      Provider<PreferenceManager> preferenceManagerProvider) {
    return new LoginViewModel_Factory(repositoryProvider, preferenceManagerProvider);
  }

  /**
   * Code that already holds both dependencies can call this directly. Its argument order follows
   * the LoginViewModel constructor.
   */
  public static LoginViewModel newInstance(AuthRepository repository,
      PreferenceManager preferenceManager) {
    return new LoginViewModel(repository, preferenceManager);
  }
}
