package ir.calvarex.calvarex_driver.activity.ViewModel;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FcmViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  // Fully qualified name of the class used as the lazy map key.
  public static String lazyClassKeyName = "ir.calvarex.calvarex_driver.activity.ViewModel.FcmViewModel";

  // Typed reference keeps the class that the key string above names.
  static FcmViewModel keepFieldType;
}
