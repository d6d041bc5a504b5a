/*
 * Defers a call into InnerConfigUpdateListener so that it can run later on whatever executor
 * receives this Runnable. The listener and the version info are captured at construction. On run
 * they are passed unchanged to one of two static methods, and the action code alone decides which
 * one.
 */
package app.core.v100800;

import com.heytap.nearx.tangramconfig.bean.ConfigVersionInfo;
import com.heytap.nearx.tangramconfig.impl.InnerConfigUpdateListener;

public final class ConfigUpdateRunnable implements Runnable {
    public final int action;
    public final InnerConfigUpdateListener listener;
    public final ConfigVersionInfo versionInfo;

    public ConfigUpdateRunnable(InnerConfigUpdateListener innerConfigUpdateListener, ConfigVersionInfo configVersionInfo, int i) {
        this.action = i;
        this.listener = innerConfigUpdateListener;
        this.versionInfo = configVersionInfo;
    }

    @Override
    public final void run() {
        int i = this.action;
        ConfigVersionInfo configVersionInfo = this.versionInfo;
        InnerConfigUpdateListener innerConfigUpdateListener = this.listener;
        // Action 0 goes to c. Every other value, including negative ones, goes to b.
        switch (i) {
            case 0:
                InnerConfigUpdateListener.c(innerConfigUpdateListener, configVersionInfo);
                return;
            default:
                InnerConfigUpdateListener.b(innerConfigUpdateListener, configVersionInfo);
                return;
        }
    }
}
