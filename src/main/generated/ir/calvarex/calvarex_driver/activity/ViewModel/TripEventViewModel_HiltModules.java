/*
 * Puts TripEventViewModel into two map multibindings keyed lazily by its class: BindsModule maps
 * the class to the instance as a ViewModel, and KeyModule maps the same class to a boolean.
 */
package ir.calvarex.calvarex_driver.activity.ViewModel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TripEventViewModel_HiltModules {
  private TripEventViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(TripEventViewModel.class)
    public abstract ViewModel binds(TripEventViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TripEventViewModel.class)
    public static boolean provide() {
      // Constant true for this key.
      return true;
    }
  }
}
