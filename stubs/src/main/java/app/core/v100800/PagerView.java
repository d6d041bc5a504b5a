// Stand-in for the card render engine's vertical pager view (the engine is a renderer and is not rebuilt here): called members only.
// Keeps the pager state its helper (LogSink) reads and writes; pages are laid out by that helper, not here.
package app.core.v100800;

import android.content.Context;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Scroller;

import androidx.core.widget.EdgeEffectCompat;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class PagerView extends ViewGroup {
    public final ArrayList<IndexedItem> items = new ArrayList<>();
    public final IndexedItem tempItem = new IndexedItem();
    public PagerAdapter adapter;
    public int currentItem;
    public final Scroller scroller;
    public VelocityTracker velocityTracker;
    public final EdgeEffectCompat topEdgeEffect;
    public final EdgeEffectCompat bottomEdgeEffect;
    public final int touchSlop;
    public int pageMargin;
    public int closeEnough;
    public int gutterSize;
    public int decorChildCount;
    public Object pageTransformer;
    public boolean isBeingDragged;
    public boolean isUnableToDrag;
    public boolean populatePending;
    public boolean calledSuper;
    public boolean scrollingCacheEnabled;
    public int activePointerId = -1;
    public int scrollState;
    public float initialMotionX;
    public float initialMotionY;
    public float lastMotionX;
    public float lastMotionY;
    public float firstOffset = -Float.MAX_VALUE;
    public float lastOffset = Float.MAX_VALUE;

    public PagerView(Context context) {
        super(context);
        scroller = new Scroller(context);
        topEdgeEffect = new EdgeEffectCompat(context);
        bottomEdgeEffect = new EdgeEffectCompat(context);
        touchSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    public static void setScrollingCacheEnabled(PagerView pager, boolean enabled) {
        pager.scrollingCacheEnabled = enabled;
    }

    public int getClientHeight() {
        return getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
    }

    public void setScrollState(int state) {
        scrollState = state;
    }

    public void requestParentDisallowIntercept() {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    public void populate() {
        populatePending = false;
    }

    /** Ends a running scroll at its end position and goes idle. */
    public void completeScroll(boolean postEvents) {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
        }
        setScrollState(0);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        currentItem = item;
    }

    public IndexedItem infoForPosition(int position) {
        for (IndexedItem item : items) {
            if (item.position == position) {
                return item;
            }
        }
        return null;
    }

    public void notifyPageScrolled(int position, float offset, int offsetPixels) {
    }

    public void dispatchPageSelected(int position) {
    }
}
