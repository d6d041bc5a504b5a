package app.core;

/** A {@link LifecycleHooks} implementation that does nothing. */
public class LifecycleAdapter implements LifecycleHooks {
  @Override
  public void onStart() {}

  @Override
  public void onStop() {}

  @Override
  public void onDestroy() {}
}
