/*
 * Touch listener that returns true for every event, so it consumes all touches on its view.
 */
package app.core.v100800;

import android.view.MotionEvent;
import android.view.View;

public final class TouchConsumer implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
