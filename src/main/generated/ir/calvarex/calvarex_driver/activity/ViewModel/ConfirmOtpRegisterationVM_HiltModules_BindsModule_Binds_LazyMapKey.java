package ir.calvarex.calvarex_driver.activity.ViewModel;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ConfirmOtpRegisterationVM_HiltModules_BindsModule_Binds_LazyMapKey {
  // Fully qualified name of the class used as the lazy map key.
  public static String lazyClassKeyName = "ir.calvarex.calvarex_driver.activity.ViewModel.ConfirmOtpRegisterationVM";

  // Typed reference keeps the class that the key string above names, even after renaming.
  static ConfirmOtpRegisterationVM keepFieldType;
}
