/*
 * Holds the class-name string that keys QrScanViewModel in the lazily keyed binding map, plus a
 * field of its type.
 */
package ir.calvarex.calvarex_driver.activity.ViewModel;

public final class QrScanViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static QrScanViewModel keepFieldType;

  public static String lazyClassKeyName = "ir.calvarex.calvarex_driver.activity.ViewModel.QrScanViewModel";
}
