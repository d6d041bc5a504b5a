// Stand-in for the card render engine's TouchDispatcher (the engine is a renderer and is not rebuilt here): called members only.
// A gesture that turns a view's touches into the page's events.
package app.core.v100800;

import android.view.MotionEvent;

public interface TouchDispatcher extends Gesture {
    /** True when the touch was turned into an event. */
    boolean onTouch(MotionEvent event);
}
