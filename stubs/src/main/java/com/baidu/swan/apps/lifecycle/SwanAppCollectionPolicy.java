// Stand-in for com.baidu.swan.apps.lifecycle.SwanAppCollectionPolicy of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; ends an app left in the background too long
// by telling its listener to collect it. The runtime's delay and screen watch are not in this build:
// the timeout is only marked started or stopped and never fires.
package com.baidu.swan.apps.lifecycle;

import android.content.Context;

public class SwanAppCollectionPolicy {
    private CollectionListener mListener;
    private boolean mTimeoutStarted;

    /** Told when the app is to be collected, with the reason. */
    public interface CollectionListener {
        void onRequestedCollect(int reason);
    }

    public void setCollectionListener(CollectionListener listener) {
        mListener = listener;
    }

    public void startCollectionTimeOut() {
        mTimeoutStarted = true;
    }

    public void stopCollectionTimeOut() {
        mTimeoutStarted = false;
    }

    public void addScreenListener(Context context) {
    }

    public void removeScreenListener(Context context) {
    }
}
