/*
 * Works out the vertical pixel positions of a drawer window and of the button that opens it, and
 * returns both as a TopParams pair. The static methods measure against the system display height,
 * read once when the class loads. An instance measures against a height passed in, or against one
 * read from the window manager when it is built. A requested top is kept only if it lies between 0
 * and screen height minus drawer height; otherwise, or when it equals VALUE_OF_MAX, the drawer is
 * centred vertically. Every method here sets the button top to the drawer top plus a fixed margin.
 */
package com.ixtavio.mobad.gamedrawer;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;

public class DrawerPositionRuler {

    private static final String TAG = "DrawerPositionRuler";

    private final Context mContext;
    private final boolean isPortrait;
    private final int mDrawerHeightInPx;
    private final int mDrawerHeight;
    private final int mDefaultTopInPx;
    private final int mDrawerBtMarginTopInPx;
    private final int mDrawerWidthInPx;
    private final int mDrawerBtWidthInPx;
    private int mRealScreenHeight;

    /**
     * Read once at class load, so the static methods never see a later rotation or display change.
     */
    private static final int REAL_TOP = Resources.getSystem().getDisplayMetrics().heightPixels;
    /**
     * DRAWER_HEIGHT_IN_DP and DRAWER_BT_TOP_MARGIN_IN_DP are compile-time constants, so using them
     * above their declarations is legal and yields their values.
     */
    private static final int DRAWER_HEIGHT = Utils.dip2px(DrawerPositionRuler.DRAWER_HEIGHT_IN_DP);
    /**
     * Centred drawer top: on a 2340 px display at density 3, DRAWER_HEIGHT is 729 and this gives
     * (2340 - 729) / 2 = 805.
     */
    private static final int DEFAULT_TOP = (REAL_TOP - DRAWER_HEIGHT) / 2;
    private static final int DRAWER_BT_MARGIN_TOP = Utils.dip2px(DrawerPositionRuler.DRAWER_BT_TOP_MARGIN_IN_DP);


    //0：抽屉窗口， 1：抽屉唤醒按钮
    public static final int VIEW_TYPE_DRAWER_WINDOW = 0;
    public static final int VIEW_TYPE_MORE_FUN_BT = 1;

    /**
     * Sentinel top meaning no position was chosen; getTop and getTopByViewType answer it with the
     * centred default.
     */
    public static final int VALUE_OF_MAX = Integer.MAX_VALUE;

    //抽屉高度（包含按钮区域）
    public static final int DRAWER_HEIGHT_IN_DP = 243;
    //抽屉宽度（包含按钮区域）
    public static final int DRAWER_WIDTH_IN_DP = 165;
    //唤醒按钮高度
    public static final int DRAWER_BT_HEIGHT_IN_DP = 68;
    //唤醒按钮宽度
    public static final int DRAWER_BT_WIDTH_IN_DP = 27;
    private static final int DRAWER_BT_TOP_MARGIN_IN_DP = 87;

    /**
     * Both fields receive the pixel values computed by the ruler's arithmetic.
     */
    public static class TopParams {
        public final int drawerTopInDp;
        public final int drawerButtonTopInDp;

        public TopParams(int drawerTopInDp, int drawerButtonTopInDp) {
            this.drawerTopInDp = drawerTopInDp;
            this.drawerButtonTopInDp = drawerButtonTopInDp;
        }

        @Override
        public String toString() {
            return "TopParams{" +
                    "drawerTopInDp=" + drawerTopInDp +
                    ", drawerButtonTopInDp=" + drawerButtonTopInDp +
                    '}';
        }
    }

    private static final DisplayMetrics DISPLAY_METRICS = Resources.getSystem().getDisplayMetrics();


    /**
     * 确认抽屉位置
     *
     * @param drawerTopInDp px
     * @return 抽屉和按钮的top
     */
    public static TopParams getTop(int drawerTopInDp) {
        if (drawerTopInDp == VALUE_OF_MAX) {
            return getDefTop();
        }
        if (isTopLegal(drawerTopInDp)) {
            // Continuing the example, a requested top of 300 gives a button top of 300 + 261 =
            // 561, since 87 dp at density 3 is 261 px.
            return new TopParams(drawerTopInDp, drawerTopInDp + DRAWER_BT_MARGIN_TOP);
        }
        return getDefTop();
    }

    public static TopParams getDefTop() {
        return new TopParams(DEFAULT_TOP, DEFAULT_TOP + DRAWER_BT_MARGIN_TOP);
    }

    /**
     * 检查高度
     *
     * @param top px
     */
    private static boolean isTopLegal(int top) {
        // The upper bound keeps the whole drawer on screen: with the example numbers 1611 is the
        // largest accepted top, and 1612 falls back to the default.
        if ((top < 0) || top > (REAL_TOP - DRAWER_HEIGHT)) {
            return false;
        }
        LogTool.d(TAG, "pre-top is legal");
        return true;
    }

    /**
     * 检查高度
     *
     * @param top px
     */
    private boolean checkLegalTop(int top) {
        // Same bound as isTopLegal, but against this instance's screen height and drawer height.
        if ((top < 0) || top > (mRealScreenHeight - mDrawerHeightInPx)) {
            return false;
        }
        LogTool.d(TAG, "top is legal");
        return true;
    }


    public DrawerPositionRuler(Context context, int realScreenHeight) {
        mContext = context.getApplicationContext();
        isPortrait = WinMgrTool.isPortrait(mContext);
        mDrawerHeightInPx = WinMgrTool.dip2px(context, DRAWER_HEIGHT_IN_DP);
        // A realScreenHeight of 0 means measure now; in landscape the screen width is taken as the
        // height.
        mRealScreenHeight = realScreenHeight == 0 ?
                (isPortrait ? WinMgrTool.getScreenHeight(mContext) : WinMgrTool.getScreenWidth(mContext))
                : realScreenHeight;
        mDrawerHeight = WinMgrTool.dip2px(mContext, DRAWER_HEIGHT_IN_DP);
        // Computed once here; a change in screen size needs a new ruler.
        mDefaultTopInPx = (mRealScreenHeight - mDrawerHeight) / 2;
        mDrawerBtMarginTopInPx = WinMgrTool.dip2px(mContext, DRAWER_BT_TOP_MARGIN_IN_DP);
        mDrawerWidthInPx = WinMgrTool.dip2px(mContext, DRAWER_WIDTH_IN_DP);
        mDrawerBtWidthInPx = WinMgrTool.dip2px(mContext, DRAWER_BT_WIDTH_IN_DP);
    }

    public TopParams getDefaultTop() {
        return new TopParams(mDefaultTopInPx, mDefaultTopInPx + mDrawerBtMarginTopInPx);
    }

    /**
     * 获取top
     *
     * @param top px
     * @return 抽屉和按钮的top
     */
    public TopParams getTopByViewType(int top) {
        LogTool.d(TAG, "getTopByViewType top = " + top);
        if (top == VALUE_OF_MAX) {
            return getDefaultTop();
        } else {
            if (checkLegalTop(top)) {
                return new TopParams(top, top + mDrawerBtMarginTopInPx);
            } else {
                // Same pair as getDefaultTop, returned when the requested top is out of range.
                return new TopParams(mDefaultTopInPx, mDefaultTopInPx + mDrawerBtMarginTopInPx);
            }
        }
    }

    public int getDrawerBTWidthInPx() {
        return this.mDrawerBtWidthInPx;
    }


    public int getDrawerWidthInPx() {
        return this.mDrawerWidthInPx;
    }
}
