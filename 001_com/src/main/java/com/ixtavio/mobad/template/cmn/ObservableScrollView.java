/*
 * ScrollView that reports each scroll position change to one optional OnScrollListener after
 * ScrollView's own handling; setOnScrollListener replaces any previous listener, and null stops
 * reporting.
 */
package com.ixtavio.mobad.template.cmn;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {

    public interface OnScrollListener {
        void onScrollChanged(int scrollX, int scrollY, int oldScrollX,
                             int oldScrollY);
    }

    private OnScrollListener onScrollListener;

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    /**
     * ScrollView's four-argument constructor exists only from API level 21, so this constructor
     * can only be used there.
     */
    public ObservableScrollView(Context context, AttributeSet attrs,
                                int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    public ObservableScrollView(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context) {
        super(context);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }
}
