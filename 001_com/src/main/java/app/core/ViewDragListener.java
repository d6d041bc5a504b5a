package app.core;

import android.view.View;

/**
 * Callback for drag gesture events.
 */
public interface ViewDragListener
{
    /**
     * The coordinates are the current touch position.
     */
    void onDrag(View view, float curTouchX, float curTouchY);
}
