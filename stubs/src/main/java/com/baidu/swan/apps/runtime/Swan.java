// Stand-in for com.baidu.swan.apps.runtime.Swan of Baidu's swan (smart program) runtime (no registry
// serves it): called members only. The runtime that hosts smart programs is absent from this build:
// get() hands out the one plain host, which has no frame container (callers check for null).
package com.baidu.swan.apps.runtime;

import android.app.Activity;

import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.swan.apps.framework.ISwanFrameContainer;

public class Swan {
    private static final Swan INSTANCE = new Swan();

    public static Swan get() {
        return INSTANCE;
    }

    public ISwanFrameContainer getSwanFrameContainer() {
        return null;
    }

    /** The host app's package name. */
    public String getPackageName() {
        return AppRuntime.getAppContext().getPackageName();
    }

    /** The running app's id; no app runs, so empty. */
    public String getAppId() {
        return "";
    }

    /** The activity of the frame container; there is none, so null. */
    public Activity getActivity() {
        return null;
    }
}
