/*
 * Holds the class-name string that keys LocationViewModel's flag in the lazy key map, plus a field
 * of its type.
 */
package ir.calvarex.calvarex_driver.activity.ViewModel;

public final class LocationViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static LocationViewModel keepFieldType;

  public static String lazyClassKeyName = "ir.calvarex.calvarex_driver.activity.ViewModel.LocationViewModel";
}
