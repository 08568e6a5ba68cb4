/*
 * Turns an AuthRepository provider into SendSmsOtpUseCase objects. get() asks the provider for a
 * repository and hands it to newInstance, which calls the constructor, so each call returns a
 * distinct object.
 */
package ir.calvarex.calvarex_driver.activity.UseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.calvarex.calvarex_driver.activity.Repository.AuthRepository;

public final class SendSmsOtpUseCase_Factory implements Factory<SendSmsOtpUseCase> {
  private final Provider<AuthRepository> repoProvider;

  public SendSmsOtpUseCase_Factory(Provider<AuthRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public SendSmsOtpUseCase get() {
    // The repository is fetched at call time, so the use cases share a repository only if the
    // provider returns the same one.
    return newInstance(repoProvider.get());
  }

  public static SendSmsOtpUseCase_Factory create(Provider<AuthRepository> repoProvider) {
    return new SendSmsOtpUseCase_Factory(repoProvider);
  }

  /**
   * Direct constructor call for callers that already have a repository.
   */
  public static SendSmsOtpUseCase newInstance(AuthRepository repo) {
    return new SendSmsOtpUseCase(repo);
  }
}
