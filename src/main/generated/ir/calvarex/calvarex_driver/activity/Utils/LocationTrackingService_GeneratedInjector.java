/*
 * Entry point through which a LocationTrackingService receives its injected fields.
 */
package ir.calvarex.calvarex_driver.activity.Utils;

public interface LocationTrackingService_GeneratedInjector {
  void injectLocationTrackingService(LocationTrackingService locationTrackingService);
}
