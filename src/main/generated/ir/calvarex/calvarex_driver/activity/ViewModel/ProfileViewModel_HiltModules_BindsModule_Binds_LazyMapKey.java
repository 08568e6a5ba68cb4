/*
 * Holds the class-name string that keys ProfileViewModel in the lazily keyed binding map, plus a
 * field of its type.
 */
package ir.calvarex.calvarex_driver.activity.ViewModel;

public final class ProfileViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ProfileViewModel keepFieldType;

  public static String lazyClassKeyName = "ir.calvarex.calvarex_driver.activity.ViewModel.ProfileViewModel";
}
