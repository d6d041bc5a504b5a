/*
 * When run, applies one frame-range change to a LottieDrawable, using the value string as the
 * frame name: kind 0 sets the minimum frame, kind 1 the maximum frame, and any other kind sets
 * both through setMinAndMaxFrame.
 */
package app.core.v100800;

import com.airbnb.lottie.LottieDrawable;

public final class DispatchRunnable3 implements Task {

    public final int kind;
    public final LottieDrawable target;
    public final String value;

    public DispatchRunnable3(LottieDrawable target, String value, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        int i = kind ;
        String value = this.value ;
        LottieDrawable target = this.target ;

        switch (i) {
            case 0:
                target.setMinFrame(value);
                break;
            case 1:
                target.setMaxFrame(value);
                break;
            default:
                target.setMinAndMaxFrame(value);
                break;
        }
    }
}
