/*
 * Abstract base for this package's stages; it only passes the host on to AppletState.
 */
package com.syvonix.lib.applet.main.download;

import com.syvonix.lib.applet.main.host.Host;
import com.syvonix.lib.applet.main.state.AppletState;

import org.jetbrains.annotations.NotNull;

public abstract class BaseStage extends AppletState {
    public BaseStage(@NotNull Host host) {
        super(host);
    }
}
