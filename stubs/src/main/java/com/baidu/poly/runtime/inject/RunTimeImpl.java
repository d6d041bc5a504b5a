// Stand-in for com.baidu.poly.runtime.inject.RunTimeImpl of Baidu's poly pay SDK (no registry serves it):
// called members only; it keeps the application context the SDK's pages inject.
package com.baidu.poly.runtime.inject;

import android.content.Context;

public final class RunTimeImpl {
    private static Context sAppContext;

    private RunTimeImpl() {
    }

    public static void injectPolyAppContext(Context context) {
        sAppContext = context;
    }
}
