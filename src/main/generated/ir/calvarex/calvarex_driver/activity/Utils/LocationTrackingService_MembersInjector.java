/*
 * Sets fields on a LocationTrackingService that already exists rather than constructing one.
 * injectMembers takes a LocationRepository and a PreferenceManager from their providers and writes
 * them straight into the instance. The two static methods let each field be set on its own.
 */
package ir.calvarex.calvarex_driver.activity.Utils;

import dagger.MembersInjector;
import dagger.internal.Provider;

import ir.calvarex.calvarex_driver.activity.Repository.LocationRepository;

public final class LocationTrackingService_MembersInjector implements MembersInjector<LocationTrackingService> {
  /**
   * Supplies the value written to the service's repository field.
   */
  private final Provider<LocationRepository> repositoryProvider;

  /**
   * Supplies the value written to the service's prefs field.
   */
  private final Provider<PreferenceManager> prefsProvider;

  public LocationTrackingService_MembersInjector(Provider<LocationRepository> repositoryProvider,
      Provider<PreferenceManager> prefsProvider) {
    this.repositoryProvider = repositoryProvider;
    this.prefsProvider = prefsProvider;
  }

  /**
   * The declared return type is the MembersInjector interface, so callers depend only on
   * injectMembers.
   */
  public static MembersInjector<LocationTrackingService> create(
      Provider<LocationRepository> repositoryProvider,
      Provider<PreferenceManager> prefsProvider) {
    return new LocationTrackingService_MembersInjector(repositoryProvider, prefsProvider);
  }

  @Override
  public void injectMembers(LocationTrackingService instance) {
    // The repository is set before prefs. The two writes do not depend on each other, and each
    // injectMembers call fetches new values from both providers.
    injectRepository(instance, repositoryProvider.get());
    injectPrefs(instance, prefsProvider.get());
  }

  public static void injectRepository(LocationTrackingService instance,
      LocationRepository repository) {
    // Direct field assignment from this class, so the field cannot be private in
    // LocationTrackingService.
    instance.repository = repository;
  }

  public static void injectPrefs(LocationTrackingService instance, PreferenceManager prefs) {
    // Overwrites any value already in the field.
    instance.prefs = prefs;
  }
}
