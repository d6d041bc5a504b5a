// Stand-in for com.oplus.wrapper.content.res.Configuration, the OEM framework's public wrapper over the platform's
// Configuration (device boot class path; no registry serves it): called members only, read from the platform's own
// window configuration.
package com.oplus.wrapper.content.res;

import com.oplus.wrapper.app.WindowConfiguration;

public class Configuration {
    private final android.content.res.Configuration config;

    public Configuration(android.content.res.Configuration config) {
        this.config = config;
    }

    public WindowConfiguration getWindowConfiguration() {
        return config.windowConfiguration == null ? null : new WindowConfiguration(config.windowConfiguration);
    }
}
