/*
 * Builds ConfirmOtpLoginVM instances for Dagger from three providers, one each for
 * OtpLoginUseCase, SendSmsOtpUseCase and PreferenceManager. create stores the providers in a new
 * factory, and get draws one value from each in the constructor's parameter order and hands them
 * to newInstance. newInstance calls the constructor directly and can also be used on its own when
 * the dependencies are already at hand.
 */
package ir.calvarex.calvarex_driver.activity.ViewModel;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.calvarex.calvarex_driver.activity.UseCase.OtpLoginUseCase;
import ir.calvarex.calvarex_driver.activity.UseCase.SendSmsOtpUseCase;
import ir.calvarex.calvarex_driver.activity.Utils.PreferenceManager;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ConfirmOtpLoginVM_Factory implements Factory<ConfirmOtpLoginVM> {
  private final Provider<OtpLoginUseCase> otpLoginUseCaseProvider;

  private final Provider<SendSmsOtpUseCase> sendSmsOtpUseCaseProvider;

  private final Provider<PreferenceManager> prefManagerProvider;

  public ConfirmOtpLoginVM_Factory(Provider<OtpLoginUseCase> otpLoginUseCaseProvider,
      Provider<SendSmsOtpUseCase> sendSmsOtpUseCaseProvider,
      Provider<PreferenceManager> prefManagerProvider) {
    this.otpLoginUseCaseProvider = otpLoginUseCaseProvider;
    this.sendSmsOtpUseCaseProvider = sendSmsOtpUseCaseProvider;
    this.prefManagerProvider = prefManagerProvider;
  }

  @Override
  public ConfirmOtpLoginVM get() {
    // All three dependencies are fetched afresh on each call; because their types differ, passing
    // them in the wrong order would not compile. Adding a dependency means changing the fields,
    // the constructor, create and newInstance together.
    return newInstance(otpLoginUseCaseProvider.get(), sendSmsOtpUseCaseProvider.get(), prefManagerProvider.get());
  }

  public static ConfirmOtpLoginVM_Factory create(
      Provider<OtpLoginUseCase> otpLoginUseCaseProvider,
      Provider<SendSmsOtpUseCase> sendSmsOtpUseCaseProvider,
      Provider<PreferenceManager> prefManagerProvider) {
    return new ConfirmOtpLoginVM_Factory(otpLoginUseCaseProvider, sendSmsOtpUseCaseProvider, prefManagerProvider);
  }

  public static ConfirmOtpLoginVM newInstance(OtpLoginUseCase otpLoginUseCase,
      SendSmsOtpUseCase sendSmsOtpUseCase, PreferenceManager prefManager) {
    return new ConfirmOtpLoginVM(otpLoginUseCase, sendSmsOtpUseCase, prefManager);
  }
}
