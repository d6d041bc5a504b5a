/*
 * Ad view contract: exposes its View, binds an Activity, mutes, destroys, and reports state and
 * loaded ads through Listener.
 */
package com.qq.ads.comm.plugin;

import android.app.Activity;
import android.view.View;

public interface PluginView {

    View getView();

    void attachActivity(Activity activity);

    void setMuted(boolean muted);

    AdData2 getAdInfo();

    void destroy();

    interface Listener {
        void onStateChanged(int type);

        void onAdLoaded(AdData2 adInfo);
    }

}
