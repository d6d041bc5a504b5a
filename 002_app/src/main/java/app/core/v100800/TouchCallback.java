/*
 * Callback interface for show, hide, detach and destroy events, for touch events, for a mode
 * setting and for animation actions.
 */
package app.core.v100800;

import android.view.MotionEvent;

public interface TouchCallback {

    void onDestroy();
    void onDetach();
    void onHide();
    void onShow();
    void setMode(final int i);
    void onTouch(final MotionEvent motionEvent);
    void onAction(final AnimConfig animConfig);
}
