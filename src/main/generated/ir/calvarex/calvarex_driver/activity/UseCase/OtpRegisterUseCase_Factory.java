/*
 * Supplies OtpRegisterUseCase instances to Dagger. On every get() call it wraps a new use case
 * around the AuthRepository that the provider returns at that moment.
 */
package ir.calvarex.calvarex_driver.activity.UseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.calvarex.calvarex_driver.activity.Repository.AuthRepository;

public final class OtpRegisterUseCase_Factory implements Factory<OtpRegisterUseCase> {
  /**
   * Resolved on each get() call; the factory stores nothing else.
   */
  private final Provider<AuthRepository> repoProvider;

  public OtpRegisterUseCase_Factory(Provider<AuthRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public OtpRegisterUseCase get() {
    // A new OtpRegisterUseCase is constructed per call, and no instance is reused.
    return newInstance(repoProvider.get());
  }

  public static OtpRegisterUseCase_Factory create(Provider<AuthRepository> repoProvider) {
    return new OtpRegisterUseCase_Factory(repoProvider);
  }

  /**
   * Constructor wrapper that lets a caller holding a repository skip the provider.
   */
  public static OtpRegisterUseCase newInstance(AuthRepository repo) {
    return new OtpRegisterUseCase(repo);
  }
}
