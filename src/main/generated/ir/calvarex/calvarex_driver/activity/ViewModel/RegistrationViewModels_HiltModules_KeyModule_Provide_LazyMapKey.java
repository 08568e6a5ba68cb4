/*
 * Holds the class-name string that keys RegistrationViewModels' flag in the lazy key map, plus a
 * field of its type.
 */
package ir.calvarex.calvarex_driver.activity.ViewModel;

public final class RegistrationViewModels_HiltModules_KeyModule_Provide_LazyMapKey {
  static RegistrationViewModels keepFieldType;

  public static String lazyClassKeyName = "ir.calvarex.calvarex_driver.activity.ViewModel.RegistrationViewModels";
}
