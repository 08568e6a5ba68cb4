/*
 * Places SignOutVM in two class-keyed map multibindings: BindsModule maps its class to the
 * SignOutVM instance as a ViewModel, and KeyModule maps that class to a boolean.
 */
package ir.calvarex.calvarex_driver.activity.ViewModel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SignOutVM_HiltModules {
  private SignOutVM_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SignOutVM.class)
    public abstract ViewModel binds(SignOutVM vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SignOutVM.class)
    public static boolean provide() {
      // Returns the same true for every request.
      return true;
    }
  }
}
