/*
 * Builds PassengerViewModel objects from a single ShuttleRepository provider. create wraps the
 * provider. get resolves it and passes the repository to newInstance, which calls the constructor.
 */
package ir.calvarex.calvarex_driver.activity.ViewModel;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.calvarex.calvarex_driver.activity.Repository.ShuttleRepository;

public final class PassengerViewModel_Factory implements Factory<PassengerViewModel> {
  private final Provider<ShuttleRepository> repositoryProvider;

  public PassengerViewModel_Factory(Provider<ShuttleRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public PassengerViewModel get() {
    // The provider is asked once per call, and each call yields a new PassengerViewModel. Whether
    // the repository is shared depends on the provider.
    return newInstance(repositoryProvider.get());
  }

  public static PassengerViewModel_Factory create(
      Provider<ShuttleRepository> repositoryProvider) {
    return new PassengerViewModel_Factory(repositoryProvider);
  }

  public static PassengerViewModel newInstance(ShuttleRepository repository) {
    return new PassengerViewModel(repository);
  }
}
