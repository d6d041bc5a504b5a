package org.brivirel.webviewapp.view.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import app.core.common.OnRefreshListener;
import app.core.common.RefreshLayout;

/**
 * A page's pull-down refresh layout: while refresh is enabled and the content is at its top, a
 * pull moves the content down over the header; let go past the threshold, the listener is told
 * and the content stays down until finishRefresh.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int THRESHOLD_DP = 64;
    private boolean enableRefresh = true;
    private boolean enableLoadMore;
    private boolean refreshing;
    private OnRefreshListener listener;
    private View header;
    private View content;
    private float downY;
    private boolean dragging;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
    }

    public void setEnablePullDown(boolean enabled) {
        enableRefresh = enabled;
    }

    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshHeader(View header) {
        if (this.header != null) {
            removeView(this.header);
        }
        this.header = header;
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    /** The view shown above the content while it is pulled down; null until one is set. */
    public View getRefreshHeader() {
        return header;
    }

    public void setRefreshContent(View content) {
        if (this.content != null) {
            removeView(this.content);
        }
        this.content = content;
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void autoRefresh() {
        if (enableRefresh && !refreshing) {
            moveTo(threshold());
            startRefresh();
        }
    }

    public void finishRefresh() {
        refreshing = false;
        moveTo(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enableRefresh || refreshing || content == null) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            dragging = ev.getY() - downY > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                    && !content.canScrollVertically(-1);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        int action = ev.getActionMasked();
        float offset = Math.max(0, (ev.getY() - downY) / 2);
        if (action == MotionEvent.ACTION_MOVE) {
            moveTo((int) offset);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            dragging = false;
            if (action == MotionEvent.ACTION_UP && offset >= threshold()) {
                moveTo(threshold());
                startRefresh();
            } else {
                moveTo(0);
            }
        }
        return true;
    }

    private void startRefresh() {
        refreshing = true;
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    private int threshold() {
        return (int) (THRESHOLD_DP * getResources().getDisplayMetrics().density);
    }

    private void moveTo(int offset) {
        if (content != null) {
            content.setTranslationY(offset);
        }
        if (header != null) {
            header.getLayoutParams().height = offset;
            header.requestLayout();
        }
    }
}
