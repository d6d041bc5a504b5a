package com.heytap.statistics.helper;

import android.content.Context;

import com.nearme.common.util.AppUtil;

/** The application context for statistics calls that were handed none. */
public class ContextGetter {

    public static Context getAppContext() {
        return AppUtil.getAppContext();
    }
}
