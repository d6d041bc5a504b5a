/*
 * Process-wide static slot for an Android Context; getContext returns whatever was last assigned,
 * or null if nothing was.
 */
package app.core.v100800;

import android.content.Context;

public final class ContextHolder {
  public static Context context;

  private ContextHolder() {
  }

  public static Context getContext() {
    return context;
  }
}
