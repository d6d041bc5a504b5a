// Stand-in for com.baidu.swan.game.ad.maxview.WebViewContainer of Baidu's swan game ad SDK (no
// registry serves it): called members only. The frame a video ad's web page slides in; the drag and
// fling handling is absent, so it keeps the margins, limits and listeners it is given and moves only
// when its caller scrolls it.
package com.baidu.swan.game.ad.maxview;

import android.content.Context;
import android.widget.FrameLayout;

public class WebViewContainer extends FrameLayout {
    public interface OnScrollChangedCallback {
        void onScroll(int scrollX, int scrollY);
    }

    public interface OnUpListener {
        void onUp(boolean isFlingSliding);
    }

    public interface InterceptFlingListener {
        boolean interceptFling(boolean isScrollUp);
    }

    public interface InterceptScrollLister {
        boolean isInterceptParentScroll();
    }

    private int mTopMargin;
    private int mMinTopMargin;
    private int mTopLimit;
    private int mStyle;
    private boolean mHandleTopYMove;
    private int mMinFlingVelocity;
    private float mUpYVelocityRatio;
    private OnScrollChangedCallback mScrollCallback;
    private OnUpListener mUpListener;
    private InterceptFlingListener mFlingListener;
    private InterceptScrollLister mScrollLister;

    public WebViewContainer(Context context) {
        super(context);
    }

    public int getTopMargin() {
        return mTopMargin;
    }

    public void setTopMargin(int topMargin) {
        mTopMargin = topMargin;
    }

    public int getMinTopMargin() {
        return mMinTopMargin;
    }

    public void setMinTopMargin(int minTopMargin) {
        mMinTopMargin = minTopMargin;
    }

    public void setTopLimit(int topLimit) {
        mTopLimit = topLimit;
    }

    public void setStyle(int style) {
        mStyle = style;
    }

    public void setHandleTopYMove(boolean handle) {
        mHandleTopYMove = handle;
    }

    public void setMinFlingVelocity(int velocity) {
        mMinFlingVelocity = velocity;
    }

    public void setUpYVelocityRatio(float ratio) {
        mUpYVelocityRatio = ratio;
    }

    public void setOnScrollChangeListener(OnScrollChangedCallback callback) {
        mScrollCallback = callback;
    }

    public void setOnUpListener(OnUpListener listener) {
        mUpListener = listener;
    }

    public void setInterceptFlingListener(InterceptFlingListener listener) {
        mFlingListener = listener;
    }

    public void setInterceptScrollLister(InterceptScrollLister lister) {
        mScrollLister = lister;
    }
}
