package com.syvonix.lib.applet.layout;

import com.syvonix.lib.applet.apppage.AppPage;
import com.syvonix.lib.applet.main.host.AppHost;
import com.syvonix.lib.applet.main.host.Host;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Monitors Activity lifecycle and receives AppPage lifecycle
 */
public class HostActivityObserver extends ActivityObserver implements Host.HostEvent {
    @NotNull
    private final AppHost appHost;

    /**
     * The host's activity becomes the observed activity, so the host must already have one.
     */
    public HostActivityObserver(@NotNull AppHost appHost) {
        super(appHost.getActivity());
        this.appHost = appHost;
    }

    @Override
    public void onCreate() {
        // Page events reach onOrientationRequested only after this runs, so subclasses must call
        // super.onCreate().
        appHost.addHostEvent(this);
    }

    /**
     * Does nothing by default; orientation may be null when the page gives none.
     */
    @Override
    public void onOrientationRequested(@Nullable String orientation, @NotNull AppPage appPage) {
    }
}
