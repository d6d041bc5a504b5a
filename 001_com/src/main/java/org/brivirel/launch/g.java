package org.brivirel.launch;

import android.content.Context;

/** Starts launcher processes ahead of the launches that will use them. */
public final class g {
    private static final g INSTANCE = new g();

    private g() {
    }

    public static g d() {
        return INSTANCE;
    }

    /** Brings up the one-stack launcher process for the next launch in the caller's task. */
    public void h(Context context) {
        ProcessManager.getInstance().startOneStack(context);
    }
}
