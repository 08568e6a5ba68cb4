/*
 * Produces SignUpFifthStepViewModel objects for Dagger: get takes a DriverRepository from the
 * stored provider on each call and passes it to newInstance, which calls the constructor.
 */
package ir.calvarex.calvarex_driver.activity.ViewModel;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.calvarex.calvarex_driver.activity.Repository.DriverRepository;

public final class SignUpFifthStepViewModel_Factory implements Factory<SignUpFifthStepViewModel> {
  private final Provider<DriverRepository> repositoryProvider;

  public SignUpFifthStepViewModel_Factory(Provider<DriverRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SignUpFifthStepViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static SignUpFifthStepViewModel_Factory create(
      Provider<DriverRepository> repositoryProvider) {
    return new SignUpFifthStepViewModel_Factory(repositoryProvider);
  }

  /**
   * Static, so callers that already hold a DriverRepository can build the view model without a
   * factory or provider.
   */
  public static SignUpFifthStepViewModel newInstance(DriverRepository repository) {
    return new SignUpFifthStepViewModel(repository);
  }
}
