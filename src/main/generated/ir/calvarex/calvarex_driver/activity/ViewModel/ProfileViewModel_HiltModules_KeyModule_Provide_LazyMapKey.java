/*
 * Holds the class-name string that keys ProfileViewModel's flag in the lazy key map, plus a field
 * of its type.
 */
package ir.calvarex.calvarex_driver.activity.ViewModel;

public final class ProfileViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ProfileViewModel keepFieldType;

  public static String lazyClassKeyName = "ir.calvarex.calvarex_driver.activity.ViewModel.ProfileViewModel";
}
