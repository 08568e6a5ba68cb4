package ir.calvarex.calvarex_driver.activity.Utils;

/**
 * Declares the entry point that injects the RivaServiceCalvaRexApplication instance.
 */
public interface RivaServiceCalvaRexApplication_GeneratedInjector {
  void injectRivaServiceCalvaRexApplication(RivaServiceCalvaRexApplication rivaServiceCalvaRexApplication);
}
