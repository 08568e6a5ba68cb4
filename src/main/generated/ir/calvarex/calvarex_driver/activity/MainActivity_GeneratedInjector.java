/*
 * Declares one method that takes a MainActivity and performs its member injection.
 */
package ir.calvarex.calvarex_driver.activity;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
