/*
 * Adapts the SignOutVM key flag to Dagger's Factory: get boxes provide's result, and provide
 * forwards to SignOutVM_HiltModules.KeyModule.provide.
 */
package ir.calvarex.calvarex_driver.activity.ViewModel;

import dagger.internal.Factory;

public final class SignOutVM_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SignOutVM_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SignOutVM_HiltModules.KeyModule.provide();
  }

  /**
   * Holds the one instance that create returns, built on first access.
   */
  private static final class InstanceHolder {
    static final SignOutVM_HiltModules_KeyModule_ProvideFactory INSTANCE = new SignOutVM_HiltModules_KeyModule_ProvideFactory();
  }
}
