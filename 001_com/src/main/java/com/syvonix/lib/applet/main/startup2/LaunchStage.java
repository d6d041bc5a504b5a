package com.syvonix.lib.applet.main.startup2;

import com.syvonix.lib.applet.main.host.Host;
import com.syvonix.lib.applet.main.loader.AppletHost;
import com.syvonix.lib.applet.main.state.AppletState;
import com.syvonix.lib.applet.favorite.AppletFavoriteManager;

import org.jetbrains.annotations.NotNull;

public abstract class LaunchStage extends AppletState {
    public LaunchStage(@NotNull Host host) {
        super(host);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The start event carries the app's start time, unlike the launch events, which use the
        // launch time or 0.
        this.getHost().getAppletContext().onFinAppletEvent("start", null,
                this.getFinAppInfo().getStartTime(), false, null);
    }

    /**
     * Sends the launch start and done events back to back, then refreshes favorites for this host.
     */
    public final void reportLaunchEvents() {
        this.getAppletContext().onFinAppletEvent(
                "launch_applet_start", null, this.getFinAppInfo().getLaunchTime(), false,
                null);
        this.getAppletContext().onFinAppletEvent(
                "launch_applet_done", null, System.currentTimeMillis(), false, null);
        AppletFavoriteManager.Companion.getLazyInstance().refreshFavorite(this.getHost());
    }
}
