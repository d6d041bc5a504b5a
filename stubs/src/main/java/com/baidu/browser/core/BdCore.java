// Stand-in for com.baidu.browser.core.BdCore of Baidu's browser core library (no registry serves
// it): called members only. The core's one instance hands out the application context.
package com.baidu.browser.core;

import android.content.Context;

public final class BdCore {
    private static final BdCore INSTANCE = new BdCore();

    private BdCore() {
    }

    public static BdCore getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return BdApplicationWrapper.getInstance();
    }
}
