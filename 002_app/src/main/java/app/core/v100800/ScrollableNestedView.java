/*
 * NestedScrollView that shares vertical scrolling with a nested child. While a nested scroll or
 * fling runs, this view consumes movement itself up to maxScrollY, unless the child asks to scroll
 * first. When a fling hits that limit, it passes the remaining velocity down to the child.
 * onStartNestedScroll must run before the pre-scroll and pre-fling callbacks, because it sets
 * nestedChild and maxScrollY. Touches also go to the single child's component handler and an
 * optional gesture. Every scroll change is reported to ScrollViewComponent listeners, which
 * forward it to the RootView.
 */
package app.core.v100800;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.brivirel.render.RootView;

public abstract class ScrollableNestedView extends NestedScrollView implements GestureHost2 {
    public final ArrayList scrollListeners;
    /**
     * The y of the last down or move event seen in onInterceptTouchEvent.
     */
    public int lastTouchY;
    public Gesture gestureHandler;
    public ComponentTouchHandler touchTarget = null;
    public OverScroller scroller;
    public NestedScrollingTarget nestedChild;
    /**
     * True after a move where the finger did not move up while the view sat at scroll 0.
     */
    public boolean isFlingingDown;
    /**
     * Furthest this view scrolls before a nested child takes over; recomputed at every
     * nested-scroll start.
     */
    public int maxScrollY;

    public ScrollableNestedView(Context context) {
        super(context);
        setFillViewport(true);
        setTransitionGroup(true);
        scrollListeners = new ArrayList();

        // NestedScrollView keeps its scroller private; it is needed for the fling velocity.
        try {
            Field f = NestedScrollView.class.getDeclaredField("mScroller");
            f.setAccessible(true);
            // When the reflection fails, scroller stays null; computeScroll and onOverScrolled
            // check for that.
            scroller = (OverScroller) f.get(this);
        } catch (NoSuchFieldException e) {

            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();

        }
    }

    @Override
    public final void computeScroll() {
        super.computeScroll();
        // While the scroller is running, a new frame is posted whenever awakenScrollBars did not
        // already invalidate.
        if (scroller != null && !scroller.isFinished()) {
            if (!awakenScrollBars()) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }
    }

    @Override
    public Gesture getGesture() {
        return this.gestureHandler;
    }

    @Override
    public int getNestedScrollAxes() {
        // While the finger pulls down at the top, only the vertical axis is reported, whatever the
        // superclass holds.
        if (isFlingingDown) {
            return View.SCROLL_AXIS_VERTICAL;
        }
        return super.getNestedScrollAxes();
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // When the view can scroll in neither direction, it never intercepts, so the children get
        // all events.
        if (!canScrollVertically(-1) && !canScrollVertically(1)) {
            return false;
        }

        // Masking drops the pointer-index bits.
        switch ((motionEvent.getAction() & MotionEvent.ACTION_MASK)) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = (int) motionEvent.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveY = (int) motionEvent.getY();
                // For example, with lastTouchY 100 and a move to 120, this is true at scrollY 0
                // and false at scrollY 10.
                isFlingingDown = (moveY >= lastTouchY) && (getScrollY() == 0);
                this.lastTouchY = moveY;
                break;
            default:
                break;
        }

        return super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public final boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // When the current nested child wants to scroll first, this returns false and the child
        // handles the fling. Otherwise this view flings and consumes: downward while it is still
        // below maxScrollY, and upward unless scrollY equals maxScrollY exactly.
        if (nestedChild != target || !nestedChild.shouldScrollFirst(0, (int) velocityY)) {
            if (velocityY > 0f && getScrollY() < maxScrollY) {
                fling((int) velocityY);
                return true;
            }

            if (velocityY < 0f && getScrollY() != maxScrollY) {
                fling((int) velocityY);
                return true;
            }
        }

        return false;
    }

    @Override
    public final void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type) {
        // Consumes only up to the limit and leaves the rest to the child. For example, at scrollY
        // 300 with maxScrollY 400 and dy 150, it scrolls 100 and reports 100, so the child gets
        // 50. At scrollY 30 with dy -50, delta is -30.
        if (nestedChild != target || !nestedChild.shouldScrollFirst(dy, 0)) {
            int currScrollY = getScrollY();
            if (dy > 0 && currScrollY < maxScrollY) {
                int delta = Math.min(dy, maxScrollY - currScrollY);
                scrollBy(0, delta);
                consumed[1] = delta;
            } else if (dy < 0 && currScrollY != maxScrollY) {
                int delta = Math.max(dy, -currScrollY);
                scrollBy(0, delta);
                consumed[1] = delta;
            }
        }
    }

    @Override
    public final void onOverScrolled(int scrollX, int scrollY, boolean clampedX,
                                     boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        if (nestedChild != null) {
            // A fling clamped at exactly maxScrollY hands the scroller's current velocity to the
            // child, so the motion carries on inside it.
            if (clampedY && maxScrollY > 0 && scrollY == maxScrollY && scroller != null) {
                float velocity = scroller.getCurrVelocity();
                nestedChild.nestedFling(0, (int) velocity);
            }
        }
    }

    @Override
    public final void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // Each listener must be a ScrollViewComponent whose callback is a ComponentRegistry;
        // anything else throws ClassCastException.
        ArrayList listeners = scrollListeners;
        for (int i = 0, size = listeners.size(); i < size; ++i) {
            ScrollChangeListener scrollListener = (ScrollChangeListener) listeners.get(i);
            ScrollViewComponent swipeRefreshLayout = (ScrollViewComponent) scrollListener;
            swipeRefreshLayout.prepare();
            // The offset t is scaled and rounded before being passed, with the current page, to
            // rootView.c.b.
            int dispatchT = Math.round(swipeRefreshLayout.getScaler()
                    .scale(t));

            ComponentRegistry providerRegistry = (ComponentRegistry) swipeRefreshLayout.callback;
            RootView rootView = providerRegistry.rootView;
            rootView.c.b(rootView.getCurrentPage(), dispatchT);
            if (getChildCount() <= 0) {
                Log.d("Scroller", "onScrollChanged child is null");
            } else {
                rootView = providerRegistry.rootView;
                // At the top (t == 0), rootView.c.y is called for the current page.
                if (t == 0) {
                    rootView.c.y(rootView.getCurrentPage());
                }
                // At the bottom, the child's height equals the view height plus t. For example, a
                // child of 2000, a view of 800 and t of 1200 gives a match.
                if (getChildAt(0)
                        .getHeight() == getHeight() + t) {
                    rootView.c.q(rootView.getCurrentPage());
                }
            }
        }
    }

    @Override
    public final boolean onStartNestedScroll(View child, View target, int nestedScrollAxes,
                                             int type) {
        // A ResultBox listener is installed only when the target has none, so a listener set
        // elsewhere is kept. A target of any other type clears nestedChild.
        if (target instanceof NestedScrollingTarget) {
            nestedChild = (NestedScrollingTarget) target;
            if (nestedChild.getNestedScrollingListener() == null) {
                nestedChild.setNestedScrollingListener(new ResultBox(23, this));
            }
        } else {
            nestedChild = null;
        }

        // The child height minus the visible content height, floored at 0. For example, a child of
        // 1500 and a view of 1000 with padding of 50 at top and bottom gives 1500 - 900 = 600.
        maxScrollY = Math.max(0, child.getHeight() - (getHeight() - getPaddingBottom() - getPaddingTop()));
        // Only touch-driven nested scrolls (type 0) are accepted.
        return type == 0;
    }

    @Override
    public final void onStopNestedScroll(View child, int type) {
        super.onStopNestedScroll(child, type);
        if (child == nestedChild) {
            nestedChild = null;
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        // The touch target is captured only on ACTION_DOWN and kept for the rest of the gesture.
        // If the single child is not a ComponentHost2, the previous target is kept.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            View child = getChildCount() == 1 ? getChildAt(0) : null;
            if (child instanceof ComponentHost2) {
                touchTarget = ((ComponentHost2) child).getComponent().B;
            }
        }
        if (touchTarget != null) {
            touchTarget.handleTouchEvent(motionEvent);
        }

        boolean result = super.onTouchEvent(motionEvent);
        if (gestureHandler != null) {
            // The non-short-circuit | makes sure the gesture sees every event, even when the
            // superclass already handled it.
            return result | ((TouchDispatcher) gestureHandler).dispatchTouch(motionEvent);
        }
        return result;
    }

    @Override
    public final boolean requestChildRectangleOnScreen(View child, Rect rectangle,
                                                       boolean immediate) {
        // Returning false without calling super stops this view from scrolling on its own to bring
        // a child rectangle into view.
        return false;
    }

    @Override
    public void setGesture(Gesture gesture) {
        this.gestureHandler = gesture;
    }
}
