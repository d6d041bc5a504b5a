/*
 * Runs one deferred frame change on a LottieDrawable, passing arg to setFrame for type 0, to
 * setMinFrame for type 1, and to setMaxFrame for any other type.
 */
package app.core.v100800;

import com.airbnb.lottie.LottieDrawable;

public final class DispatchRunnable4 implements Task {
   public final int type;
   public final LottieDrawable target;
   public final int arg;

   /**
    * The parameters come as target, arg, type, which is not the field order. type is not checked,
    * so an unknown value falls to setMaxFrame.
    */
   public DispatchRunnable4(LottieDrawable target, int arg, int type) {
       this.type = type;
       this.target = target;
       this.arg = arg;
   }

   @Override
   public final void run() {
       int type = this.type;
       int arg = this.arg;
       LottieDrawable target = this.target;
       switch (type) {
           case 0:
               target.setFrame(arg);
               return;
           case 1:
               target.setMinFrame(arg);
               return;
           default:
               target.setMaxFrame(arg);
               return;
       }
   }
}
