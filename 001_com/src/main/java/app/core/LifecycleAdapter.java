/*
 * Supplies empty start, stop and destroy callbacks, so one object can serve as a lifecycle
 * listener and a connectivity monitor that ignores every event.
 */
package app.core;

import com.bumptech.glide.manager.ConnectivityMonitor;
import com.bumptech.glide.manager.LifecycleListener;

/** A {@link LifecycleListener} implementation that does nothing. */
public class LifecycleAdapter implements LifecycleListener, ConnectivityMonitor {
  @Override
  public void onStart() {}

  @Override
  public void onStop() {}

  @Override
  public void onDestroy() {}
}
