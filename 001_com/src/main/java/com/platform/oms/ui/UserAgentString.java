/*
 * Builds the text appended to the WebView user agent: app version, a day/night flag, a fixed auth
 * version and, while the activity is not finishing, the theme primary color as CSS rgba() text.
 */
package com.platform.oms.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

import androidx.annotation.ColorInt;

import com.heytap.nearx.uikit.utils.NearThemeUtil;
import com.platform.oms.oauth.R;
import com.platform.usercenter.tools.ApkInfoHelper;
import com.platform.usercenter.tools.ui.DisplayUtil;

import java.text.DecimalFormat;

/**
 * UserAgent处理类
 */
public final class UserAgentString {
    private UserAgentString() {
        // Throwing makes even a reflective instantiation fail.
        throw new InstantiationError();
    }

    /**
     * 获取深色模式主色
     */
    private static String getDeepColor(Context context) {
        // getDeepColor and getLightColor read the same attribute, so both tokens carry the same
        // value for a given context.
        return valueOf(NearThemeUtil.getAttrColor(context, R.attr.nxColorPrimary));
    }

    /**
     * 获取浅色模式的主色
     */
    private static String getLightColor(Context context) {
        return valueOf(NearThemeUtil.getAttrColor(context, R.attr.nxColorPrimary));
    }

    /**
     * 组装所需userAgent串
     */
    public static String getUserAgentString(Activity activity) {
        final StringBuilder userAgent = new StringBuilder();
        //必须保留第一个空格
        userAgent.append(" usercenter").append("/" + ApkInfoHelper.getVersionName(activity, activity.getPackageName()));

        //日夜间模式, 0表示深色模式; 1表示浅色模式
        userAgent.append(" DayNight/" + (DisplayUtil.getDarkLightStatus(activity) ? "0" : "1"));
        userAgent.append(" authVersion/" + "1.4.1.1");

        // A finishing activity gets no theme color tokens.
        if (!activity.isFinishing()) {
            userAgent.append(" deepThemeColor/" + getDeepColor(activity)).append(" themeColor/" + getLightColor(activity));
        }

        return userAgent.toString();
    }

    private static String valueOf(@ColorInt int color) {
        // Alpha 128 gives 128 / 255 ≈ 0.502, formatted as "0.50", so color 0x80FF0000 becomes
        // "rgba(255,0,0,0.50)"; the replace undoes locales that format the decimal separator as a
        // comma.
        float alpha = Color.alpha(color) / 255f;
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return "rgba(" + Color.red(color) + "," + Color.green(color) + "," + Color.blue(color) + ","
            + decimalFormat.format(alpha).replace(",", ".") + ")";
    }
}
