package com.platform.usercenter.uws.view;

import android.content.Context;

import com.nearme.common.util.AppUtil;

import org.json.JSONObject;

/**
 * A page's setClientTitle request: its title, toolbar, menu, status bar and navigation bar
 * styling, read from the request's keys of the same names. Icons are named by the app's drawables.
 */
public class UwsJSSetClientTitleEvent {
    public String title;
    public String titleSize;
    public String titleColor;
    public String homeAsUpIndicator;
    public boolean isCloseIcon;
    public String backColor;
    public String toolBarBackColor;
    public String navigationBarColor;
    public boolean isNeedBackIcon;
    public String backText;
    public String rightIconID;
    public String rightIconColor;
    public boolean isNeedRightIcon;
    public String nextText;
    public String menuTextColor;
    public String nextTextColor;
    public String statusbarTint;
    public String statusBarModel;
    public String statusBarBackColor;
    public boolean isImmerseNavigation;
    /** 0 keeps the toolbar's mode. */
    public int toolbarType;

    public UwsJSSetClientTitleEvent(JSONObject request) {
        title = request.optString("title");
        titleSize = request.optString("titleSize");
        titleColor = request.optString("titleColor");
        homeAsUpIndicator = request.optString("homeAsUpIndicator");
        isCloseIcon = request.optBoolean("isCloseIcon");
        backColor = request.optString("backColor");
        toolBarBackColor = request.optString("toolBarBackColor");
        navigationBarColor = request.optString("navigationBarColor");
        isNeedBackIcon = request.optBoolean("isNeedBackIcon", true);
        backText = request.optString("backText");
        rightIconID = request.optString("rightIconID");
        rightIconColor = request.optString("rightIconColor");
        isNeedRightIcon = request.optBoolean("isNeedRightIcon");
        nextText = request.optString("nextText");
        menuTextColor = request.optString("menuTextColor");
        nextTextColor = request.optString("nextTextColor");
        statusbarTint = request.optString("statusbarTint");
        statusBarModel = request.optString("statusBarModel");
        statusBarBackColor = request.optString("statusBarBackColor");
        isImmerseNavigation = request.optBoolean("isImmerseNavigation");
        toolbarType = request.optInt("toolbarType");
    }

    public static boolean needResetHomeAsUpIndicator(String homeAsUpIndicator) {
        return getHomeAsUpIndicator(homeAsUpIndicator) != 0;
    }

    /** The app's drawable of that name; 0 when there is none. */
    public static int getHomeAsUpIndicator(String homeAsUpIndicator) {
        return getRigitIconResId(homeAsUpIndicator);
    }

    /** The app's drawable of that name; 0 when there is none. */
    public static int getRigitIconResId(String name) {
        Context context = AppUtil.getAppContext();
        if (context == null || name == null || name.isEmpty()) {
            return 0;
        }
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /** Dark status bar content (time, battery). */
    public static boolean statusbarToDark(String statusbarTint) {
        return "dark".equalsIgnoreCase(statusbarTint);
    }

    /** Light status bar content. */
    public static boolean statusbarToLight(String statusbarTint) {
        return "light".equalsIgnoreCase(statusbarTint);
    }
}
