/*
 * Lets a caller ask, for each View, whether it is interactive and displayable.
 */
package app.core;

import android.view.View;

public interface ViewFilter {

  public boolean isInteractive(View view);

  public boolean isDisplayable(View view);
}
