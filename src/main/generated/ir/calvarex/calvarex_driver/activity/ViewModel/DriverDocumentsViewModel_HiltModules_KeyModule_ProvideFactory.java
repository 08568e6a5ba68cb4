/*
 * Exposes KeyModule.provide as a Dagger Factory of Boolean whose get boxes the constant true;
 * create returns one shared instance, since nothing in the factory varies.
 */
package ir.calvarex.calvarex_driver.activity.ViewModel;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DriverDocumentsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DriverDocumentsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DriverDocumentsViewModel_HiltModules.KeyModule.provide();
  }

  // Holder idiom: INSTANCE is built only when create first reads this nested class.
  private static final class InstanceHolder {
    static final DriverDocumentsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DriverDocumentsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
