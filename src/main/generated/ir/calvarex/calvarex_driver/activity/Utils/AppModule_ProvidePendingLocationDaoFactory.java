/*
 * Obtains a PendingLocationDao by passing an AppDatabase from its provider into AppModule's
 * providePendingLocationDao. The DAO therefore comes from whichever database the provider returns.
 */
package ir.calvarex.calvarex_driver.activity.Utils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ir.calvarex.calvarex_driver.activity.DataBase.AppDatabase;
import ir.calvarex.calvarex_driver.activity.DataBase.PendingLocationDao;

public final class AppModule_ProvidePendingLocationDaoFactory implements Factory<PendingLocationDao> {
  /**
   * The database is requested on every get() rather than cached in this factory.
   */
  private final Provider<AppDatabase> dbProvider;

  public AppModule_ProvidePendingLocationDaoFactory(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public PendingLocationDao get() {
    // The database is resolved first, then the module method turns it into a DAO.
    return providePendingLocationDao(dbProvider.get());
  }

  public static AppModule_ProvidePendingLocationDaoFactory create(
      Provider<AppDatabase> dbProvider) {
    return new AppModule_ProvidePendingLocationDaoFactory(dbProvider);
  }

  public static PendingLocationDao providePendingLocationDao(AppDatabase db) {
    // If the module method returns a null DAO, a NullPointerException is raised here instead of
    // the null being injected.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.providePendingLocationDao(db));
  }
}
