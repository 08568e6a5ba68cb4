/*
 * Gives the typed navigation action out of the first fragment. The private constructor limits the
 * class to static use.
 */
package ir.calvarex.calvarex_driver.activity;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import ir.calvarex.calvarex_driver.R;

public class FirstFragmentDirections {
  private FirstFragmentDirections() {
  }

  public static NavDirections actionFirstFragmentToSecondFragment() {
    // Carries only the action id, with no argument bundle.
    return new ActionOnlyNavDirections(R.id.action_FirstFragment_to_SecondFragment);
  }
}
