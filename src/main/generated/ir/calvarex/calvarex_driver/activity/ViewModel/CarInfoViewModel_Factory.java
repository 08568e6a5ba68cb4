/*
 * Builds CarInfoViewModel instances for Dagger: the factory keeps a provider of CarInfoRepository
 * and, on each get call, takes a repository from it and passes it to newInstance, which runs the
 * constructor.
 */
package ir.calvarex.calvarex_driver.activity.ViewModel;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.calvarex.calvarex_driver.activity.Repository.CarInfoRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CarInfoViewModel_Factory implements Factory<CarInfoViewModel> {
  private final Provider<CarInfoRepository> repositoryProvider;

  public CarInfoViewModel_Factory(Provider<CarInfoRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public CarInfoViewModel get() {
    // The provider is asked on every call, so each call yields a new view model; whether the
    // repository is shared depends on that provider's scope.
    return newInstance(repositoryProvider.get());
  }

  public static CarInfoViewModel_Factory create(Provider<CarInfoRepository> repositoryProvider) {
    return new CarInfoViewModel_Factory(repositoryProvider);
  }

  public static CarInfoViewModel newInstance(CarInfoRepository repository) {
    return new CarInfoViewModel(repository);
  }
}
