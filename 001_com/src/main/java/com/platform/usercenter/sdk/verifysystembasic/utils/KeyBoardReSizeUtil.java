/*
 * Keeps an activity's content view sized to the visible window area as that area changes, such as
 * when the soft keyboard opens or closes. init finds the first child of android.R.id.content,
 * registers a global layout listener on it and caches its FrameLayout params. On each layout pass
 * the listener compares the visible frame height with the last value seen and, if it changed, sets
 * the child's height and requests layout. release must come after init, because it reads the child
 * that init stores.
 */
package com.platform.usercenter.sdk.verifysystembasic.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.platform.usercenter.tools.os.Version;
import com.platform.usercenter.tools.ui.BarUtils;
import com.platform.usercenter.tools.ui.DisplayUtil;

import java.lang.ref.WeakReference;

public class KeyBoardReSizeUtil {

    /**
     * Held weakly so this helper does not keep the activity alive; init and the listener return
     * early once the reference is cleared.
     */
    private WeakReference<Activity> mActivityRef;
    private View mChildOfContent;
    /**
     * Starts at 0, so the first layout pass after init counts as a change unless the visible
     * height is also 0.
     */
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;
    private ViewTreeObserver.OnGlobalLayoutListener listener = () -> possiblyResizeChildOfContent();

    public KeyBoardReSizeUtil(Activity activity) {
        mActivityRef = new WeakReference<>(activity);
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // Height of the visible frame; for example, top 80 and bottom 1280 give 1200.
        return r.bottom - r.top;
    }

    private static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    private void possiblyResizeChildOfContent() {
        if (mActivityRef == null || mActivityRef.get() == null) {
            return;
        }
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            Activity activity = mActivityRef.get();
            // The status bar height is added to the visible height; for example, a 1200 px frame
            // and an 80 px status bar give 1280, and from S on the navigation bar height is added
            // as well.
            int currentHeight = usableHeightNow + getStatusBarHeight(activity);
            if (Version.hasS()) {//安卓S及以上软键盘弹出的时候需要加上导航栏的高度
                currentHeight += BarUtils.getNavBarHeight();
            }
            // The change is applied by writing through the params cached in init and then
            // requesting layout; usableHeightPrevious is updated afterwards, so a later pass with
            // the same frame does nothing.
            frameLayoutParams.height = currentHeight;
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    public void init() {
        if (mActivityRef == null || mActivityRef.get() == null) {
            return;
        }
        FrameLayout content = mActivityRef.get().findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        // Requires the content child's params to be FrameLayout.LayoutParams, otherwise the cast
        // throws; every resize reuses this object.
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    public void release() {
        mChildOfContent.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }

}
