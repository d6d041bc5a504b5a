// Stand-in for com.baidu.browser.core.BdApplicationWrapper of Baidu's browser core library (no
// registry serves it): called members only. A context wrapper over the running application, which
// the host process hands in through ActivityThread; its resources also decode images.
package com.baidu.browser.core;

import android.app.ActivityThread;
import android.content.ContextWrapper;

public final class BdApplicationWrapper extends ContextWrapper {
    private static volatile BdApplicationWrapper sInstance;
    private BdResources mResources;

    private BdApplicationWrapper() {
        super(ActivityThread.currentApplication());
    }

    public static BdApplicationWrapper getInstance() {
        if (sInstance == null) {
            synchronized (BdApplicationWrapper.class) {
                if (sInstance == null) {
                    sInstance = new BdApplicationWrapper();
                }
            }
        }
        return sInstance;
    }

    @Override
    public synchronized BdResources getResources() {
        if (mResources == null) {
            mResources = new BdResources(super.getResources());
        }
        return mResources;
    }
}
