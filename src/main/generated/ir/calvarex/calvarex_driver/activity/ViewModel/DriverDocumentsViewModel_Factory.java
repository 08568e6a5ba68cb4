/*
 * Builds DriverDocumentsViewModel instances for Dagger: the factory keeps a provider of
 * RegistrationRepository, and get takes a repository from it and passes it to newInstance, which
 * calls the constructor.
 */
package ir.calvarex.calvarex_driver.activity.ViewModel;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.calvarex.calvarex_driver.activity.Repository.RegistrationRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DriverDocumentsViewModel_Factory implements Factory<DriverDocumentsViewModel> {
  private final Provider<RegistrationRepository> repositoryProvider;

  public DriverDocumentsViewModel_Factory(
      Provider<RegistrationRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public DriverDocumentsViewModel get() {
    // A new view model results from each call; the repository is requested from its provider each
    // time, so any sharing depends on that provider's scope.
    return newInstance(repositoryProvider.get());
  }

  public static DriverDocumentsViewModel_Factory create(
      Provider<RegistrationRepository> repositoryProvider) {
    return new DriverDocumentsViewModel_Factory(repositoryProvider);
  }

  public static DriverDocumentsViewModel newInstance(RegistrationRepository repository) {
    return new DriverDocumentsViewModel(repository);
  }
}
