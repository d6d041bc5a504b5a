/*
 * Runs as a repeated timer step that moves a picker column by a decaying velocity. On the first
 * run it takes the initial velocity, clamped to plus or minus 2000, and then slows by 20 per run.
 * Once speed is 20 or less it calls picker.a() and posts message 2000, otherwise each run posts
 * message 1000.
 */
package app.core.v100800;

import java.util.TimerTask;

public final class FlingTask extends TimerTask {
    public final float initialVelocity;
    public final org.brivirel.widgets.view.picker.PickerColumnView picker;
    /**
     * Sentinel value meaning the initial velocity has not been taken yet.
     */
    public float velocity = 2.14748365E9f;

    public FlingTask(org.brivirel.widgets.view.picker.PickerColumnView picker, float initialVelocity) {
        this.picker = picker;
        this.initialVelocity = initialVelocity;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public final void run() {
        // On the first run take the initial velocity, limited to +/-2000.
        if (this.velocity == 2.14748365E9f) {
            float initial = this.initialVelocity;
            if (Math.abs(initial) > 2000.0f) {
                if (initial > 0.0f) {
                    this.velocity = 2000.0f;
                } else {
                    this.velocity = -2000.0f;
                }
            } else {
                this.velocity = initial;
            }
        }
        float speed = Math.abs(this.velocity);
        org.brivirel.widgets.view.picker.PickerColumnView picker = this.picker;
        // Stop condition: this run returns before changing the velocity or posting 1000.
        if (speed >= 0.0f && Math.abs(this.velocity) <= 20.0f) {
            int i = org.brivirel.widgets.view.picker.PickerColumnView.U;
            picker.a();
            picker.a_3.sendEmptyMessage(2000);
            return;
        }
        // Step is velocity divided by 100, truncated; for example 1500 gives 15 and 150 gives 1.
        int step = (int) (this.velocity * 10.0f / 1000.0f);
        float offset = picker.C;
        float delta = step;
        picker.C = offset - delta;
        // The bounds check runs when picker.z is false or picker.o holds a single element.
        if (!picker.z || picker.o.size() == 1) {
            // Without looping, bounce back at the first and last item.
            float itemHeight = picker.s;
            float top = -picker.D * itemHeight;
            // Bounds are derived from picker.D, picker.s and getCount().
            float bottom = (picker.getCount() - 1 - picker.D) * itemHeight;
            float current = picker.C;
            double position = current;
            double margin = itemHeight * 0.25;
            // Within a quarter of picker.s of a bound, that bound moves to the value picker.C had
            // before this step.
            if (position - margin < top) {
                top = current + delta;
            } else if (position + margin > bottom) {
                bottom = current + delta;
            }
            // Crossing a bound clamps picker.C to it and reverses the motion with a fixed speed of
            // 40.
            if (current <= top) {
                this.velocity = 40.0f;
                picker.C = (int) top;
            } else if (current >= bottom) {
                picker.C = (int) bottom;
                this.velocity = -40.0f;
            }
        }
        float currentVelocity = this.velocity;
        // Moves velocity 20 toward zero; for example 2000 becomes 1980, and -40 becomes -20, which
        // stops on the next run.
        if (currentVelocity < 0.0f) {
            this.velocity = currentVelocity + 20.0f;
        } else {
            this.velocity = currentVelocity - 20.0f;
        }
        picker.a_3.sendEmptyMessage(1000);
    }
}
