/*
 * Turns a fling on a picker column into a repeating task. It builds a FlingTask from the view and
 * the vertical velocity, schedules it on the shared executor's scheduler, and stores the returned
 * handle on the view.
 */
package app.core.v100800;

import android.view.GestureDetector;
import android.view.MotionEvent;

import java.util.concurrent.TimeUnit;

public final class FlingListener extends GestureDetector.SimpleOnGestureListener {

    public final org.brivirel.widgets.view.picker.PickerColumnView pickerView;

    public FlingListener(org.brivirel.widgets.view.picker.PickerColumnView view) {
        this.pickerView = view;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        org.brivirel.widgets.view.picker.PickerColumnView view = this.pickerView;
        view.a();
        // Only the vertical velocity f2 reaches the task; the horizontal velocity f is ignored.
        FlingTask task = new FlingTask(view, f2);
        int i = ThreadConfig.value;
        ExecutorHolder holder = org.brivirel.common.executors.e.a_3;
        // run the fling step every 5 ms
        view.e_2 = new FutureHandle(holder.executor.scheduleWithFixedDelay(task, 0, 5, TimeUnit.MILLISECONDS));
        // Returning true tells the GestureDetector the fling was consumed.
        return true;
    }
}
