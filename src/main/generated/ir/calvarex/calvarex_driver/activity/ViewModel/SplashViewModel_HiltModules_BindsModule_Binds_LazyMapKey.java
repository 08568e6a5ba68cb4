package ir.calvarex.calvarex_driver.activity.ViewModel;

public final class SplashViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  // Keeps the key class referenced so it survives shrinking.
  static SplashViewModel keepFieldType;

  /**
   * Holds the key as a string, so it must equal SplashViewModel's qualified name.
   */
  public static String lazyClassKeyName = "ir.calvarex.calvarex_driver.activity.ViewModel.SplashViewModel";
}
