/*
 * Produces QrCodeLoginUseCase through AppModule's provideQrCodeLoginUseCase rather than the
 * constructor route in QrCodeLoginUseCase_Factory. get() supplies the module method with a
 * QrScannerRepository from the held provider and null-checks the result before returning it.
 */
package ir.calvarex.calvarex_driver.activity.Utils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ir.calvarex.calvarex_driver.activity.Repository.QrScannerRepository;
import ir.calvarex.calvarex_driver.activity.UseCase.QrCodeLoginUseCase;

public final class AppModule_ProvideQrCodeLoginUseCaseFactory implements Factory<QrCodeLoginUseCase> {
  /**
   * The only input, read again on every get() call.
   */
  private final Provider<QrScannerRepository> repositoryProvider;

  public AppModule_ProvideQrCodeLoginUseCaseFactory(
      Provider<QrScannerRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public QrCodeLoginUseCase get() {
    // No instance is cached here; each call runs the module method with a freshly obtained
    // repository.
    return provideQrCodeLoginUseCase(repositoryProvider.get());
  }

  public static AppModule_ProvideQrCodeLoginUseCaseFactory create(
      Provider<QrScannerRepository> repositoryProvider) {
    return new AppModule_ProvideQrCodeLoginUseCaseFactory(repositoryProvider);
  }

  public static QrCodeLoginUseCase provideQrCodeLoginUseCase(QrScannerRepository repository) {
    // A null from the module method becomes a NullPointerException at this point, so callers never
    // receive a null use case.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideQrCodeLoginUseCase(repository));
  }
}
