/*
 * Empty marker class; it holds no fields, methods or state.
 */
package ir.calvarex.calvarex_driver.activity.Utils;

public final class RivaServiceCalvaRexApplication_ComponentTreeDeps {
}
