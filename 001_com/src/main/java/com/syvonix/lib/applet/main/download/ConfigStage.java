/*
 * A final stage whose constructor runs onCreate at once, so creating one also starts it.
 */
package com.syvonix.lib.applet.main.download;

import com.syvonix.lib.applet.main.host.Host;

import org.jetbrains.annotations.NotNull;

public final class ConfigStage extends BaseStage {
    public ConfigStage(@NotNull Host host) {
        super(host);
        this.onCreate();
    }
}
