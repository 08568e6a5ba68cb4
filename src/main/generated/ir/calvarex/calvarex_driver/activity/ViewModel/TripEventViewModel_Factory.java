/*
 * Makes TripEventViewModel objects for Dagger: get asks the stored provider for a
 * TripEventRepository on every call and gives it to newInstance, which invokes the constructor.
 */
package ir.calvarex.calvarex_driver.activity.ViewModel;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.calvarex.calvarex_driver.activity.Repository.TripEventRepository;

public final class TripEventViewModel_Factory implements Factory<TripEventViewModel> {
  private final Provider<TripEventRepository> repoProvider;

  public TripEventViewModel_Factory(Provider<TripEventRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public TripEventViewModel get() {
    return newInstance(repoProvider.get());
  }

  public static TripEventViewModel_Factory create(Provider<TripEventRepository> repoProvider) {
    return new TripEventViewModel_Factory(repoProvider);
  }

  /**
   * Static entry point that skips the provider when a repository is already available.
   */
  public static TripEventViewModel newInstance(TripEventRepository repo) {
    return new TripEventViewModel(repo);
  }
}
