/*
 * Creates SettingsViewModel objects for Dagger from two providers, a SettingsRepository and a
 * PreferenceManager, stored at construction. get fetches one value from each and hands both to
 * newInstance, which calls the constructor; create is a static alias for the constructor.
 */
package ir.calvarex.calvarex_driver.activity.ViewModel;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.calvarex.calvarex_driver.activity.Repository.SettingsRepository;
import ir.calvarex.calvarex_driver.activity.Utils.PreferenceManager;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<SettingsRepository> settingsRepoProvider;

  private final Provider<PreferenceManager> prefManagerProvider;

  public SettingsViewModel_Factory(Provider<SettingsRepository> settingsRepoProvider,
      Provider<PreferenceManager> prefManagerProvider) {
    this.settingsRepoProvider = settingsRepoProvider;
    this.prefManagerProvider = prefManagerProvider;
  }

  @Override
  public SettingsViewModel get() {
    // Both providers are queried on every call, so whether the two dependencies are shared comes
    // from their own bindings, not from this factory.
    return newInstance(settingsRepoProvider.get(), prefManagerProvider.get());
  }

  public static SettingsViewModel_Factory create(
      Provider<SettingsRepository> settingsRepoProvider,
      Provider<PreferenceManager> prefManagerProvider) {
    return new SettingsViewModel_Factory(settingsRepoProvider, prefManagerProvider);
  }

  public static SettingsViewModel newInstance(SettingsRepository settingsRepo,
      PreferenceManager prefManager) {
    return new SettingsViewModel(settingsRepo, prefManager);
  }
}
