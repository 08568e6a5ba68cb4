/*
 * Builds ProfileViewModel objects from an AuthRepository provider and a PreferenceManager
 * provider. create wraps both providers in a factory. get resolves each provider once per call and
 * passes the results to newInstance, which calls the constructor. The two provider fields are
 * fixed at construction and form the factory's only state.
 */
package ir.calvarex.calvarex_driver.activity.ViewModel;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.calvarex.calvarex_driver.activity.Repository.AuthRepository;
import ir.calvarex.calvarex_driver.activity.Utils.PreferenceManager;

public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  private final Provider<AuthRepository> repositoryProvider;

  private final Provider<PreferenceManager> prefManagerProvider;

  public ProfileViewModel_Factory(Provider<AuthRepository> repositoryProvider,
      Provider<PreferenceManager> prefManagerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.prefManagerProvider = prefManagerProvider;
  }

  @Override
  public ProfileViewModel get() {
    // The repository provider is read first and the preference provider second. Each call returns
    // a new ProfileViewModel.
    return newInstance(repositoryProvider.get(), prefManagerProvider.get());
  }

  public static ProfileViewModel_Factory create(Provider<AuthRepository> repositoryProvider,
      Provider<PreferenceManager> prefManagerProvider) {
    return new ProfileViewModel_Factory(repositoryProvider, prefManagerProvider);
  }

  /**
   * Code that already holds both dependencies can call this directly. Its argument order follows
   * the ProfileViewModel constructor.
   */
  public static ProfileViewModel newInstance(AuthRepository repository,
      PreferenceManager prefManager) {
    return new ProfileViewModel(repository, prefManager);
  }
}
