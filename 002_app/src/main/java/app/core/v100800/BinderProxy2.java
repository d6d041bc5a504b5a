/*
 * Wraps a caller-supplied IBinder so it can be handed out as an ICallbackBinder.
 */
package app.core.v100800;

import android.os.IBinder;

public final class BinderProxy2 implements ICallbackBinder {
  /**
   * Set by the creator; asBinder returns it as is, so it is null until assigned.
   */
  public IBinder binder;

  @Override
  public final IBinder asBinder() {
    return binder;
  }
}
