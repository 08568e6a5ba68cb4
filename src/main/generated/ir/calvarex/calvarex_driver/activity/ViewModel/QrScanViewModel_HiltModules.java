/*
 * Registers QrScanViewModel under a lazy class key in two Dagger map multibindings. BindsModule
 * maps the key to the QrScanViewModel instance, typed as a ViewModel. KeyModule maps the same key
 * to true, so that map's key set lists this class.
 */
package ir.calvarex.calvarex_driver.activity.ViewModel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class QrScanViewModel_HiltModules {
  private QrScanViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(QrScanViewModel.class)
    public abstract ViewModel binds(QrScanViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(QrScanViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
