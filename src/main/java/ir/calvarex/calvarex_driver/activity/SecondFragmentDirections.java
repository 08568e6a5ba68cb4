/*
 * Gives the typed navigation action out of the second fragment. The private constructor limits the
 * class to static use.
 */
package ir.calvarex.calvarex_driver.activity;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import ir.calvarex.calvarex_driver.R;

public class SecondFragmentDirections {
  private SecondFragmentDirections() {
  }

  public static NavDirections actionSecondFragmentToFirstFragment() {
    // Carries only the action id, with no argument bundle.
    return new ActionOnlyNavDirections(R.id.action_SecondFragment_to_FirstFragment);
  }
}
