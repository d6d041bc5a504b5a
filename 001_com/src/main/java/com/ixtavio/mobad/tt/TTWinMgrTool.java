package com.ixtavio.mobad.tt;

import android.content.Context;

import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;

/**
 * WinMgrTool for the TT ads: the screen size is read on refresh and given per orientation.
 */
public final class TTWinMgrTool {
    private static volatile int sWidth;
    private static volatile int sHeight;

    private TTWinMgrTool() {
    }

    public static void refresh(Context context) {
        sWidth = WinMgrTool.getScreenWidth(context);
        sHeight = WinMgrTool.getScreenHeight(context);
    }

    public static int getScreenWidth(Context context) {
        return sWidth;
    }

    public static int getScreenWidth(Context context, boolean portrait) {
        return portrait ? Math.min(sWidth, sHeight) : Math.max(sWidth, sHeight);
    }

    public static int getScreenHeight(Context context, boolean portrait) {
        return portrait ? Math.max(sWidth, sHeight) : Math.min(sWidth, sHeight);
    }

    public static int dip2px(Context context, float dpValue) {
        return WinMgrTool.dip2px(context, dpValue);
    }

    public static int px2dip(Context context, float pxValue) {
        return WinMgrTool.px2dip(context, pxValue);
    }
}
