package com.syvonix.lib.applet.main.state.service;

import com.syvonix.lib.applet.main.host.Host;
import com.syvonix.lib.applet.main.state.AppletState;

import org.jetbrains.annotations.NotNull;

/**
 * A final service stage that runs its inherited onCreate during construction, so building it also
 * creates it.
 */
public final class ServiceStage extends AppletState {
    public ServiceStage(@NotNull Host host) {
        super(host);
        this.onCreate();
    }
}
