/*
 * Turns raw touch events into pinch-zoom, drag and fling callbacks on a ScaleListener.
 * onTouchEvent first passes each event to the platform ScaleGestureDetector, which calls back into
 * onScale and onScaleEnd, then updates which pointer drives panning, then runs the drag and fling
 * logic for that pointer. The active pointer id and index, the last touch position, the drag flag
 * and the velocity tracker are state shared between these steps, carried from one ACTION_DOWN to
 * the next ACTION_UP or ACTION_CANCEL.
 */
package app.core;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class ScaleAndPanDetector implements ScaleGestureDetector.OnScaleGestureListener {
    public static final int INVALID_POINTER_ID = -1;

    public final float minFlingVelocity;
    public final float touchSlop;
    public final ScaleGestureDetector scaleDetector;
    public final ScaleListener listener;

    public VelocityTracker velocityTracker;
    public int activePointerId = -1;
    public int activePointerIndex = 0;
    public float lastTouchX;
    public float lastTouchY;
    public boolean isDragging;

    public boolean isDragging() {
        return isDragging;
    }

    public boolean isInProgress() {
        return scaleDetector.isInProgress();
    }

    /**
     * Reading with an index the event does not hold throws, for example the -1 stored when the
     * active pointer is absent, so the first pointer's coordinate is used instead.
     */
    public final float getActiveY(MotionEvent motionEvent) {
        try {
            return motionEvent.getY(activePointerIndex);
        } catch (Exception e) {
            return motionEvent.getY();
        }
    }

    public final float getActiveX(MotionEvent motionEvent) {
        try {
            return motionEvent.getX(activePointerIndex);
        } catch (Exception e) {
            return motionEvent.getX();
        }
    }

    /**
     * Minimum fling velocity and touch slop come from the scaled view configuration, so both are
     * in pixels for this device.
     */
    public ScaleAndPanDetector(Context context, ScaleListener listener) {
        scaleDetector = new ScaleGestureDetector(context, this);
        this.listener = listener;
        android.view.ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
    }

    /**
     * When the active pointer lifts while others stay down, the pointer at index 1 takes over if
     * index 0 lifted, otherwise the one at index 0, and the last touch position moves to it so the
     * next move does not report the distance between the fingers as a drag.
     */
    public final void updateActivePointer(int action, MotionEvent motionEvent) {
        int pointerIndex;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = motionEvent.getPointerId(0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activePointerId = INVALID_POINTER_ID;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                pointerIndex = motionEvent.getActionIndex();
                int pointerId = motionEvent.getPointerId(pointerIndex);
                if (pointerId == this.activePointerId) {
                    pointerIndex = pointerIndex == 0 ? 1 : 0;
                    this.activePointerId = motionEvent.getPointerId(pointerIndex);
                    this.lastTouchX = motionEvent.getX(pointerIndex);
                    this.lastTouchY = motionEvent.getY(pointerIndex);
                }
                break;
        }

        // pointerIndex here holds a pointer id, 0 when no pointer is active; findPointerIndex
        // turns it into this event's index, or -1 if that id is absent.
        pointerIndex = activePointerId != INVALID_POINTER_ID ? activePointerId : 0;
        activePointerIndex = motionEvent.findPointerIndex(pointerIndex);
    }

    public final void processTouchAction(int action, MotionEvent motionEvent) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                velocityTracker = VelocityTracker.obtain();
                if (velocityTracker != null) {
                    velocityTracker.addMovement(motionEvent);
                }

                lastTouchX = getActiveX(motionEvent);
                lastTouchY = getActiveY(motionEvent);
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                float x = getActiveX(motionEvent);
                float y = getActiveY(motionEvent);
                float dx = x - lastTouchX;
                float dy = y - lastTouchY;

                // The slop is measured from the down position, because the last touch position
                // does not move until dragging starts: with a slop of 8 pixels a move of 5 and 6
                // gives about 7.8 and is ignored, while 6 and 6 gives about 8.5 and starts the
                // drag. After that each move reports the step since the previous move.
                if (!isDragging) {
                    isDragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                }

                if (isDragging) {
                    listener.onDrag(dx, dy);
                    lastTouchX = x;
                    lastTouchY = y;

                    if (velocityTracker != null) {
                        velocityTracker.addMovement(motionEvent);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                if (isDragging) {
                    if (velocityTracker != null) {
                        lastTouchX = getActiveX(motionEvent);
                        lastTouchY = getActiveY(motionEvent);

                        velocityTracker.addMovement(motionEvent);

                        // Units of 1000 give pixels per second, comparable with minFlingVelocity;
                        // the fling fires when either axis reaches it and receives both velocities
                        // with their signs flipped.
                        velocityTracker.computeCurrentVelocity(1000);
                        final float vX = velocityTracker.getXVelocity();
                        final float vY = velocityTracker.getYVelocity();

                        if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                            listener.onFling(lastTouchX, lastTouchY, -vX, -vY);
                        }
                    }
                }

                // Recycled on every up or cancel, and a new tracker is obtained on the next down.
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
        }
    }

    /**
     * Always returns true so the view keeps receiving the rest of the gesture.
     */
    public boolean onTouchEvent(MotionEvent motionEvent) {
        scaleDetector.onTouchEvent(motionEvent);
        int action = motionEvent.getActionMasked();

        updateActivePointer(action, motionEvent);
        processTouchAction(action, motionEvent);
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scaleFactor = detector.getScaleFactor();
        // Returning false for a NaN or infinite factor tells the detector not to consume it, so
        // the next factor is measured from the last accepted span.
        if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor))
            return false;
        listener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        listener.onScaleEnd();
    }
}
