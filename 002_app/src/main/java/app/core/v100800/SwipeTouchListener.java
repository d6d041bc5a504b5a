/*
 * Detects swipe gestures and reports each one as a "swipe" event with a direction. onTouch feeds
 * every event to handleTouchEvent, which records the down position and a VelocityTracker. On
 * ACTION_UP it compares travel and velocity against the slop and fling limits. A detected swipe is
 * sent through the owning widget's callback, so the concrete listener must be a
 * WidgetSwipeListener.
 */
package app.core.v100800;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.HashMap;

public abstract class SwipeTouchListener implements View.OnTouchListener {
    public final int maxFlingVelocity;
    public VelocityTracker velocityTracker;
    public float downX;
    public float downY;
    public final int touchSlop;
    public final int minFlingVelocity;

    public SwipeTouchListener(PageInfo pageInfo) {
        this.maxFlingVelocity = ViewConfiguration.getMaximumFlingVelocity();
        this.minFlingVelocity = ViewConfiguration.getMinimumFlingVelocity();
        // Minimum travel on either axis for a gesture to count as a swipe, parsed from "30px" with
        // 0 as the fallback.
        this.touchSlop = ConfigUtils2.parseSize(pageInfo, "30px", 0);
    }

    public final void handleTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // An existing tracker is reused, so a repeated down does not obtain a second one.
                if (this.velocityTracker == null) {
                    this.velocityTracker = VelocityTracker.obtain();
                }
                this.downX = event.getX();
                this.downY = event.getY();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (this.velocityTracker != null) {
                    this.velocityTracker.clear();
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
                break;
            case MotionEvent.ACTION_UP:
                VelocityTracker velocityTracker = this.velocityTracker;
                float deltaX = event.getX() - this.downX;
                float deltaY = event.getY() - this.downY;
                float moveX = Math.abs(deltaX);
                float moveY = Math.abs(deltaY);
                if (velocityTracker != null && (moveX > this.touchSlop || moveY > this.touchSlop)) {
                    int pointerId = event.getPointerId(0);
                    // Velocity is in pixels per second and capped at maxFlingVelocity. The
                    // ACTION_UP event itself has not been added yet, because addMovement runs
                    // after the switch.
                    this.velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    float velocityX = velocityTracker.getXVelocity(pointerId);
                    float velocityY = velocityTracker.getYVelocity(pointerId);
                    HashMap map = new HashMap<>();
                    // The axis with more travel decides the direction. With a slop of 30, deltaX
                    // -80 and deltaY 20 give moveX 80, so if the X speed exceeds minFlingVelocity
                    // the direction is "left". A slow drag leaves the map empty and nothing fires.
                    if (moveX >= moveY && Math.abs(velocityX) > this.minFlingVelocity) {
                        map.put("direction", deltaX < 0 ? "left" : "right");
                    } else if (moveX < moveY && Math.abs(velocityY) > this.minFlingVelocity) {
                        map.put("direction", deltaY < 0 ? "up" : "down");
                    }
                    if (!map.isEmpty()) {
                        BaseWidget widget = ((WidgetSwipeListener) this).widget;
                        ComponentCallback2 callback = widget.callback;
                        if (callback != null) {
                            int pageId = widget.getPageId();
                            int pageIndex = widget.pageIndex;
                            ((ComponentEventHandler) callback).fireEvent(pageId, pageIndex, "swipe", map, null);
                        }
                    }
                }
                // The tracker is released on every up, swipe or not, so it is null again and the
                // trailing addMovement skips this event.
                if (this.velocityTracker != null) {
                    this.velocityTracker.clear();
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
                break;
        }
        if (this.velocityTracker != null) {
            this.velocityTracker.addMovement(event);
        }
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        handleTouchEvent(event);
        // Only a down can return true, which consumes the gesture so later events keep reaching
        // this listener. A component that owns its touches, or a SwipeParentLayout parent, gets
        // false, so the view's own touch handling runs.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (view instanceof ComponentHost
                    && ((ComponentHost) view).getComponent() instanceof TouchOwnerComponent) {
                return false;
            } else return !(view.getParent() instanceof SwipeParentLayout);
        }
        return false;
    }
}
