/*
 * Exposes the KeyModule boolean for RulesViewModel as a Factory: get boxes what provide returns,
 * and provide just forwards to RulesViewModel_HiltModules.KeyModule.provide.
 */
package ir.calvarex.calvarex_driver.activity.ViewModel;

import dagger.internal.Factory;

public final class RulesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RulesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RulesViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder for the one shared factory, built once, when create first loads this class.
   */
  private static final class InstanceHolder {
    static final RulesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RulesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
