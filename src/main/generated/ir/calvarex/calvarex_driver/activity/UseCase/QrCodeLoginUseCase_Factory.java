/*
 * Creates a QrCodeLoginUseCase from a QrScannerRepository on each get() by calling the constructor
 * directly. AppModule_ProvideQrCodeLoginUseCaseFactory produces the same type through a module
 * method instead.
 */
package ir.calvarex.calvarex_driver.activity.UseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.calvarex.calvarex_driver.activity.Repository.QrScannerRepository;

public final class QrCodeLoginUseCase_Factory implements Factory<QrCodeLoginUseCase> {
  private final Provider<QrScannerRepository> repositoryProvider;

  public QrCodeLoginUseCase_Factory(Provider<QrScannerRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public QrCodeLoginUseCase get() {
    // Because the repository is fetched here and not in the factory's constructor, its creation
    // waits until a use case is actually requested.
    return newInstance(repositoryProvider.get());
  }

  public static QrCodeLoginUseCase_Factory create(
      Provider<QrScannerRepository> repositoryProvider) {
    return new QrCodeLoginUseCase_Factory(repositoryProvider);
  }

  /**
   * Skips the provider when a repository is already at hand.
   */
  public static QrCodeLoginUseCase newInstance(QrScannerRepository repository) {
    return new QrCodeLoginUseCase(repository);
  }
}
