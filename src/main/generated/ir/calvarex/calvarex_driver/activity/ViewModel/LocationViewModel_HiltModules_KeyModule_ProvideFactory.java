/*
 * Supplies the KeyModule flag for LocationViewModel through one shared factory. create returns a
 * single instance from a nested holder class. get boxes the constant true that KeyModule.provide
 * returns.
 */
package ir.calvarex.calvarex_driver.activity.ViewModel;

import dagger.internal.Factory;

public final class LocationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LocationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LocationViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final LocationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LocationViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
