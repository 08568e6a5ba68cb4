/*
 * Holds the class-name string that keys PassengerViewModel's flag in the lazy key map, plus a
 * field of its type.
 */
package ir.calvarex.calvarex_driver.activity.ViewModel;

public final class PassengerViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static PassengerViewModel keepFieldType;

  public static String lazyClassKeyName = "ir.calvarex.calvarex_driver.activity.ViewModel.PassengerViewModel";
}
