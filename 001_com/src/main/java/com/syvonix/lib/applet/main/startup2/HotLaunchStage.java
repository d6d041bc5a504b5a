/*
 * On creation, after LaunchStage sends its start event, this stage marks a hot launch if the
 * applet's web, service or page content is ready. Before signalling, it reports the launch events
 * and notifies the lifecycle listener when one is set.
 */
package com.syvonix.lib.applet.main.startup2;

import com.syvonix.lib.applet.main.PageManager;
import com.syvonix.lib.applet.main.host.Host;

import org.jetbrains.annotations.NotNull;

public final class HotLaunchStage extends LaunchStage {
    public HotLaunchStage(@NotNull Host host) {
        super(host);
    }

    private final void hotLaunch() {
        // Offline web apps only need the web side ready; if it is not, nothing happens here.
        if (this.getFinAppInfo().isOfflineWeb()) {
            if (this.getEventQueueManager().isWebReady()) {
                this.reportLaunchEvents();
                if (this.getLifecycleListener() != null) {
                    this.getLifecycleListener().onAppHotLaunchStart();
                }
                this.getEventQueueManager().publishEvent("hot_start", "", null);
            }
        } else if (this.getEventQueueManager().isServiceLoaded() || this.getEventQueueManager().isPageLoaded()) {
            this.reportLaunchEvents();
            if (this.getLifecycleListener() != null) {
                this.getLifecycleListener().onAppHotLaunchStart();
            }
            // Games get hot_start published at once. Other apps set hot-launch flags on the page
            // manager and the event queue instead, and when the page manager is null only the
            // queue flag is set.
            if (this.getFinAppInfo().isGame()) {
                this.getEventQueueManager().publishEvent("hot_start", "", null);
            } else {
                PageManager pageManager = this.getPageManager();
                if (pageManager != null) {
                    pageManager.setHotLaunch(true);
                }

                this.getEventQueueManager().setHotStart(true);
            }
        }
    }

    @Override
    public void onCreate() {
        // super.onCreate sends the start event before any launch events below.
        super.onCreate();
        this.hotLaunch();
    }
}
