/*
 * Abstract base for the startup stages; it only passes the host on to AppletState.
 */
package com.syvonix.lib.applet.main.startup;

import com.syvonix.lib.applet.main.host.Host;
import com.syvonix.lib.applet.main.state.AppletState;

import org.jetbrains.annotations.NotNull;

public abstract class RouteStage extends AppletState {
    public RouteStage(@NotNull Host host) {
        super(host);
    }
}
