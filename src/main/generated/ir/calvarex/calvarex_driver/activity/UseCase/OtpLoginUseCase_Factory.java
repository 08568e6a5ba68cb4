/*
 * Builds OtpLoginUseCase objects for Dagger. Each get() call takes an AuthRepository from the held
 * provider and passes it to newInstance, which calls the constructor, so every call returns a new
 * use case.
 */
package ir.calvarex.calvarex_driver.activity.UseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.calvarex.calvarex_driver.activity.Repository.AuthRepository;

public final class OtpLoginUseCase_Factory implements Factory<OtpLoginUseCase> {
  /**
   * The repository source is asked once per get() call, and this provider is the factory's only
   * state.
   */
  private final Provider<AuthRepository> repoProvider;

  public OtpLoginUseCase_Factory(Provider<AuthRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public OtpLoginUseCase get() {
    // The repository is fetched when get() runs, not when the factory is built, so the provider is
    // not touched until a use case is wanted.
    return newInstance(repoProvider.get());
  }

  public static OtpLoginUseCase_Factory create(Provider<AuthRepository> repoProvider) {
    return new OtpLoginUseCase_Factory(repoProvider);
  }

  /**
   * Static route for callers that already hold a repository and need no provider.
   */
  public static OtpLoginUseCase newInstance(AuthRepository repo) {
    return new OtpLoginUseCase(repo);
  }
}
