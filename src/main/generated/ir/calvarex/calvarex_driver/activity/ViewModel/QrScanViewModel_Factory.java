/*
 * Builds QrScanViewModel objects from three providers: the QR-code login use case, the preference
 * manager and the Android ID provider. create wraps the three providers in a factory. get resolves
 * each provider once per call and passes the results to newInstance, which calls the constructor.
 */
package ir.calvarex.calvarex_driver.activity.ViewModel;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.calvarex.calvarex_driver.activity.UseCase.QrCodeLoginUseCase;
import ir.calvarex.calvarex_driver.activity.Utils.AndroidIdProvider;
import ir.calvarex.calvarex_driver.activity.Utils.PreferenceManager;

public final class QrScanViewModel_Factory implements Factory<QrScanViewModel> {
  private final Provider<QrCodeLoginUseCase> loginUseCaseProvider;

  private final Provider<PreferenceManager> prefManagerProvider;

  /**
   * This field is itself a Provider of AndroidIdProvider, so get() must call its get() to obtain
   * the AndroidIdProvider object.
   */
  private final Provider<AndroidIdProvider> androidIdProvider;

  public QrScanViewModel_Factory(Provider<QrCodeLoginUseCase> loginUseCaseProvider,
      Provider<PreferenceManager> prefManagerProvider,
      Provider<AndroidIdProvider> androidIdProvider) {
    this.loginUseCaseProvider = loginUseCaseProvider;
    this.prefManagerProvider = prefManagerProvider;
    this.androidIdProvider = androidIdProvider;
  }

  @Override
  public QrScanViewModel get() {
    // The providers are resolved in constructor order: use case, then preferences, then ID
    // provider. Every call builds a new QrScanViewModel.
    return newInstance(loginUseCaseProvider.get(), prefManagerProvider.get(), androidIdProvider.get());
  }

  public static QrScanViewModel_Factory create(
      Provider<QrCodeLoginUseCase> loginUseCaseProvider,
      Provider<PreferenceManager> prefManagerProvider,
      Provider<AndroidIdProvider> androidIdProvider) {
    return new QrScanViewModel_Factory(loginUseCaseProvider, prefManagerProvider, androidIdProvider);
  }

  /**
   * Code that already holds the three dependencies can call this directly, without providers. The
   * argument order must match the QrScanViewModel constructor.
   */
  public static QrScanViewModel newInstance(QrCodeLoginUseCase loginUseCase,
      PreferenceManager prefManager, AndroidIdProvider androidIdProvider) {
    return new QrScanViewModel(loginUseCase, prefManager, androidIdProvider);
  }
}
