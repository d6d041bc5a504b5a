/*
 * Sizes Android views to a column grid picked by the screen width in dp, reread from DisplayUtil
 * on every call: below 600 is normal, 600 up to 840 is middle, 840 and above is large.
 * getContentWidth and getPanelWidth build on getGridWidth's per-column width. The setters write
 * into the view's existing layout params and reassign them, so the view must already have params.
 */
package org.brivirel.common.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class GridUtil {
    private static final int COLUMN_CONTENT = 8;
    private static final int COLUMN_PANEL = 6;
    public static final int DEFAULT_DIALOG_WIDTH = 328;
    public static final int DEFAULT_DIALOG_WIDTH_FOLD = 360;
    public static final int GAP = 80;
    public static String LARGE = "large";
    private static final int LARGE_MARGIN = 12;
    private static final int LARGE_PADDING = 40;
    public static final int LARGE_SCREEN = 840;
    public static String MIDDLE = "middle";
    private static final int MIDDLE_MARGIN = 8;
    private static final int MIDDLE_PADDING = 24;
    public static final int MIDDLE_SCREEN = 600;
    public static String NORMAL = "normal";
    private static final int NORMAL_MARGIN = 16;
    private static final int PARENT_LARGE_MARGIN = 40;
    public static final int PARENT_MIDDLE_SCREEN = 360;
    private static GridUtil mInstance;

    private GridUtil() {
    }

    /**
     * Middle band splits the width minus 104 dp into 8 columns (700 dp gives 74.5). Large band
     * splits the width minus 212 dp into 12 columns (1000 dp gives about 65.67). Below 600 dp it
     * returns 0.
     */
    private float getGridWidth() {
        float screenWidth = DisplayUtil.getScreenWidthByDP();
        if (screenWidth < LARGE_SCREEN) {
            return screenWidth >= 600.0f ? ((screenWidth - 104.0f) / 8.0f) : 0.0f;
        }
        return (screenWidth - 212.0f) / 12.0f;
    }

    /**
     * Created on first call and reused afterwards. It holds no screen state, since each method
     * rereads the size.
     */
    public static GridUtil getInstance() {
        if (mInstance == null) {
            mInstance = new GridUtil();
        }
        return mInstance;
    }

    /**
     * Middle band gives six columns plus 40 dp (700 dp gives 74.5*6+40 = 487). Large band gives
     * eight columns plus 84 dp (1000 dp gives 609). The sum is truncated to int, and the result is
     * 0 below 600 dp.
     */
    public int getContentWidth() {
        float gridWidth = getGridWidth();
        float screenWidthByDP = DisplayUtil.getScreenWidthByDP();
        float columnsWidth;
        float extraWidth;
        if (screenWidthByDP < LARGE_SCREEN) {
            if (screenWidthByDP >= 600.0f) {
                columnsWidth = gridWidth * 6.0f;
                extraWidth = 40.0f;
            } else {
                return 0;
            }
        } else {
            columnsWidth = gridWidth * 8.0f;
            extraWidth = 84.0f;
        }
        return (int) (columnsWidth + extraWidth);
    }

    /**
     * Large band uses six columns plus 60 dp, so 1000 dp gives 65.67*6+60, truncated to 454.
     */
    public int getPanelWidth() {
        float gridWidth = getGridWidth();
        float screenWidthByDP = DisplayUtil.getScreenWidthByDP();
        float columnsWidth;
        float extraWidth;
        if (screenWidthByDP < LARGE_SCREEN) {
            if (screenWidthByDP >= 600.0f) {
                columnsWidth = gridWidth * 6.0f;
                extraWidth = 40.0f;
            } else {
                return 0;
            }
        } else {
            columnsWidth = gridWidth * 6.0f;
            extraWidth = 60.0f;
        }
        return (int) (columnsWidth + extraWidth);
    }

    public String getScreenSize() {
        float screenWidthByDP = DisplayUtil.getScreenWidthByDP();
        if (screenWidthByDP < 600.0f) {
            return NORMAL;
        }
        if (screenWidthByDP < LARGE_SCREEN) {
            return MIDDLE;
        }
        return LARGE;
    }

    public boolean isLargeScreen() {
        return DisplayUtil.getScreenWidthByDP() > 840.0f;
    }

    public boolean isMiddleScreen() {
        float screenWidthByDP = DisplayUtil.getScreenWidthByDP();
        return screenWidthByDP >= 600.0f && screenWidthByDP < 840.0f;
    }

    public boolean isNormalScreen() {
        return DisplayUtil.getScreenWidthByDP() < 600.0f;
    }

    /**
     * Needs a width from 840 up to but not including 960 dp, and a height of at least 840 dp that
     * is greater than the width.
     */
    public boolean isSpecialMiddleScreen() {
        float screenWidthByDP = DisplayUtil.getScreenWidthByDP();
        float screenHeightByDp = DisplayUtil.getScreenHeightByDp();
        return screenWidthByDP >= 840.0f && screenWidthByDP < 960.0f && screenHeightByDp >= 840.0f && screenHeightByDp > screenWidthByDP;
    }

    /**
     * Below 600 dp the content width is 0, so the view's width becomes 0.
     */
    public void setContentWidth(Context context, View view) {
        int contentWidth = getContentWidth();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = DisplayUtil.dip2Pixel(context, contentWidth);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Full screen width with 16 dp side padding. Top and bottom padding are reset to 0.
     */
    public void setNormalContentWidth(Context context, View view) {
        int screenWidthByDP = DisplayUtil.getScreenWidthByDP();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        int dip2Pixel = DisplayUtil.dip2Pixel(context, 16);
        view.setPadding(dip2Pixel, 0, dip2Pixel, 0);
        layoutParams.width = DisplayUtil.dip2Pixel(context, screenWidthByDP);
        view.setLayoutParams(layoutParams);
    }

    /**
     * The view's params must be MarginLayoutParams or the cast throws. Widths of 840 dp and above
     * get 40 dp side margins, and widths above 360 dp get 24 dp. At 360 dp or less nothing
     * changes, and top and bottom margins become 0 whenever margins are set.
     */
    public void setParentContentWidth(Context context, View view) {
        float screenWidthByDP = DisplayUtil.getScreenWidthByDP();
        int middleMargin = DisplayUtil.dip2Pixel(context, 24);
        ViewGroup.MarginLayoutParams marginLayoutParams;
        if (screenWidthByDP >= 840.0f) {
            marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            int largeMargin = DisplayUtil.dip2Pixel(context, 40);
            marginLayoutParams.setMargins(largeMargin, 0, largeMargin, 0);
            view.setLayoutParams(marginLayoutParams);
        } else if (screenWidthByDP > 360.0f) {
            marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            marginLayoutParams.setMargins(middleMargin, 0, middleMargin, 0);
            view.setLayoutParams(marginLayoutParams);
        }
    }
}
