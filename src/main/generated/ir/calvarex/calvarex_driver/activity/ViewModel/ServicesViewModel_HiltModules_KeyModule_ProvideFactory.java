/*
 * Supplies the ServicesViewModel key flag through Dagger's Factory interface, with get boxing the
 * primitive from provide, which delegates to ServicesViewModel_HiltModules.KeyModule.provide.
 */
package ir.calvarex.calvarex_driver.activity.ViewModel;

import dagger.internal.Factory;

public final class ServicesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ServicesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ServicesViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Lazy holder: the single shared factory is created on the first create call, not when the outer
   * class loads.
   */
  private static final class InstanceHolder {
    static final ServicesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ServicesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
