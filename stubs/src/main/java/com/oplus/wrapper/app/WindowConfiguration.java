// Stand-in for com.oplus.wrapper.app.WindowConfiguration, the OEM framework's public wrapper over the platform's
// window configuration (device boot class path; no registry serves it): called members only, read from the
// platform's own WindowConfiguration.
package com.oplus.wrapper.app;

import android.graphics.Rect;

public class WindowConfiguration {
    public static final int ROTATION_UNDEFINED = android.app.WindowConfiguration.ROTATION_UNDEFINED;

    private final android.app.WindowConfiguration config;

    public WindowConfiguration(android.app.WindowConfiguration config) {
        this.config = config;
    }

    public int getRotation() {
        return config.getRotation();
    }

    public Rect getMaxBounds() {
        return config.getMaxBounds();
    }

    public Rect getBounds() {
        return config.getBounds();
    }
}
