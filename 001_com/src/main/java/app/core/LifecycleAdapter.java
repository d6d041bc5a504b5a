package app.core;

import com.bumptech.glide.manager.ConnectivityMonitor;

/** A {@link LifecycleHooks} implementation that does nothing. */
public class LifecycleAdapter implements LifecycleHooks, ConnectivityMonitor {
  @Override
  public void onStart() {}

  @Override
  public void onStop() {}

  @Override
  public void onDestroy() {}
}
