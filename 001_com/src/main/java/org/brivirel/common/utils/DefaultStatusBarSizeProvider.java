package org.brivirel.common.utils;

import android.content.Context;

/** The status bar height as the system's own dimension gives it. */
public class DefaultStatusBarSizeProvider implements StatusBarSizeProvider {
    @Override
    public int getStatusBarHeight(Context context) {
        return DisplayUtil.getStatusBarHeight(context);
    }
}
