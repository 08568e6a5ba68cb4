package ir.calvarex.calvarex_driver.activity.ViewModel;

public final class SignUpFifthStepViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // Keeps the key class referenced so it survives shrinking.
  static SignUpFifthStepViewModel keepFieldType;

  /**
   * Holds the key as a string, so it must equal SignUpFifthStepViewModel's qualified name.
   */
  public static String lazyClassKeyName = "ir.calvarex.calvarex_driver.activity.ViewModel.SignUpFifthStepViewModel";
}
