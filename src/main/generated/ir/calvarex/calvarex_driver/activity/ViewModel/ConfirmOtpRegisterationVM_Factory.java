/*
 * Builds ConfirmOtpRegisterationVM instances for Dagger from five providers: OtpRegisterUseCase,
 * SavedStateHandle, PreferenceManager, DeviceInfoProvider and ApiService. create stores the
 * providers in a new factory; get draws one value from each, in the constructor's parameter order,
 * and passes them to newInstance. newInstance invokes the constructor directly, so it is the
 * single place where the argument list must match the view model.
 */
package ir.calvarex.calvarex_driver.activity.ViewModel;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.calvarex.calvarex_driver.activity.RetrofitAPI.ApiService;
import ir.calvarex.calvarex_driver.activity.UseCase.OtpRegisterUseCase;
import ir.calvarex.calvarex_driver.activity.Utils.DeviceInfoProvider;
import ir.calvarex.calvarex_driver.activity.Utils.PreferenceManager;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ConfirmOtpRegisterationVM_Factory implements Factory<ConfirmOtpRegisterationVM> {
  private final Provider<OtpRegisterUseCase> otpRegisterUseCaseProvider;

  // Under Hilt, SavedStateHandle is bound per view model in its ViewModelComponent, so this
  // provider yields the handle belonging to the view model being created.
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<PreferenceManager> prefManagerProvider;

  private final Provider<DeviceInfoProvider> deviceInfoProvider;

  private final Provider<ApiService> apiProvider;

  public ConfirmOtpRegisterationVM_Factory(Provider<OtpRegisterUseCase> otpRegisterUseCaseProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<PreferenceManager> prefManagerProvider,
      Provider<DeviceInfoProvider> deviceInfoProvider, Provider<ApiService> apiProvider) {
    this.otpRegisterUseCaseProvider = otpRegisterUseCaseProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.prefManagerProvider = prefManagerProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public ConfirmOtpRegisterationVM get() {
    // Every call fetches all five dependencies anew, in the exact order of the constructor's
    // parameters; the five have distinct types, so a misordering would fail to compile rather than
    // silently swap values.
    return newInstance(otpRegisterUseCaseProvider.get(), savedStateHandleProvider.get(), prefManagerProvider.get(), deviceInfoProvider.get(), apiProvider.get());
  }

  public static ConfirmOtpRegisterationVM_Factory create(
      Provider<OtpRegisterUseCase> otpRegisterUseCaseProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<PreferenceManager> prefManagerProvider,
      Provider<DeviceInfoProvider> deviceInfoProvider, Provider<ApiService> apiProvider) {
    return new ConfirmOtpRegisterationVM_Factory(otpRegisterUseCaseProvider, savedStateHandleProvider, prefManagerProvider, deviceInfoProvider, apiProvider);
  }

  // Static so that code already holding the five dependencies can build the view model without
  // creating a factory or any providers.
  public static ConfirmOtpRegisterationVM newInstance(OtpRegisterUseCase otpRegisterUseCase,
      SavedStateHandle savedStateHandle, PreferenceManager prefManager,
      DeviceInfoProvider deviceInfo, ApiService api) {
    return new ConfirmOtpRegisterationVM(otpRegisterUseCase, savedStateHandle, prefManager, deviceInfo, api);
  }
}
