/*
 * Runnable that registers one of an owner's listeners on the owner's view, chosen by a flag.
 */
package app.core.v100800;

import android.view.View;

public final class ViewAction implements Runnable {
  public final ViewOwner owner;
  public final int flag;

  public ViewAction(ViewOwner owner, int flag) {
    this.flag = flag;
    this.owner = owner;
  }

  @Override
  public void run() {
    // Any nonzero flag adds the attach-state listener; zero adds the pre-draw listener through the
    // view tree observer. A null listener means nothing is added.
    if (this.flag != 0) {
      View.OnAttachStateChangeListener listener = this.owner.attachListener;
      if (listener != null) {
        this.owner.view.addOnAttachStateChangeListener(listener);
      }
    } else {
      if (this.owner.preDrawListener != null) {
        this.owner.view.getViewTreeObserver().addOnPreDrawListener(this.owner.preDrawListener);
      }
    }
  }
}
