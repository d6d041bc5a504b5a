/*
 * Runnable that hands a BlurAction to one of the blur manager's main-thread entry points, chosen
 * by mode.
 */
package app.core.v100800;

import com.oplus.posteffect.manager.BlurDrawableManager;

public final class BlurTask implements Runnable {
   public final int mode;
   public final BlurAction target;

   public BlurTask(BlurAction target, int mode) {
      this.mode = mode;
      this.target = target;
   }

   @Override
   public final void run() {
      BlurAction target = this.target;
      // Mode 0 goes to runMainThreadTask; every other value goes to runMainThreadAction.
      switch (mode) {
         case 0:
            BlurDrawableManager.runMainThreadTask(target);
            break;
         default:
            BlurDrawableManager.runMainThreadAction(target);
      }
   }
}
