/*
 * Registers CarInfoViewModel in two Dagger multibound maps under a lazy class key: BindsModule
 * maps the key to the injected instance typed as ViewModel, and KeyModule maps the same key to
 * true.
 */
package ir.calvarex.calvarex_driver.activity.ViewModel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CarInfoViewModel_HiltModules {
  // Private and empty, so the outer class only groups the two nested modules.
  private CarInfoViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CarInfoViewModel.class)
    public abstract ViewModel binds(CarInfoViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CarInfoViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
