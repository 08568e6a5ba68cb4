/*
 * Builds LocationViewModel objects from four providers. create wraps the repository, DAO, context
 * and preference-manager providers in a factory. get pulls one value from each provider and passes
 * the four to newInstance, which calls the constructor. The factory keeps no state beyond the four
 * providers fixed at construction.
 */
package ir.calvarex.calvarex_driver.activity.ViewModel;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.calvarex.calvarex_driver.activity.DataBase.PendingLocationDao;
import ir.calvarex.calvarex_driver.activity.Repository.LocationRepository;
import ir.calvarex.calvarex_driver.activity.Utils.PreferenceManager;

public final class LocationViewModel_Factory implements Factory<LocationViewModel> {
  private final Provider<LocationRepository> repositoryProvider;

  private final Provider<PendingLocationDao> daoProvider;

  private final Provider<Context> contextProvider;

  private final Provider<PreferenceManager> prefsProvider;

  public LocationViewModel_Factory(Provider<LocationRepository> repositoryProvider,
      Provider<PendingLocationDao> daoProvider, Provider<Context> contextProvider,
      Provider<PreferenceManager> prefsProvider) {
    this.repositoryProvider = repositoryProvider;
    this.daoProvider = daoProvider;
    this.contextProvider = contextProvider;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public LocationViewModel get() {
    // The providers are read in constructor-parameter order, one get() each. Every call returns a
    // new LocationViewModel. Whether the repository, DAO, context or preferences are shared
    // between calls depends on those providers.
    return newInstance(repositoryProvider.get(), daoProvider.get(), contextProvider.get(), prefsProvider.get());
  }

  public static LocationViewModel_Factory create(
      Provider<LocationRepository> repositoryProvider, Provider<PendingLocationDao> daoProvider,
      Provider<Context> contextProvider, Provider<PreferenceManager> prefsProvider) {
    return new LocationViewModel_Factory(repositoryProvider, daoProvider, contextProvider, prefsProvider);
  }

  /**
   * This is static, so code that already holds the four dependencies can build the ViewModel
   * without providers. The argument order must match the LocationViewModel constructor.
   */
  public static LocationViewModel newInstance(LocationRepository repository,
      PendingLocationDao dao, Context context, PreferenceManager prefs) {
    return new LocationViewModel(repository, dao, context, prefs);
  }
}
