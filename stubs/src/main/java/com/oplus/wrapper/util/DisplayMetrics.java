// Stand-in for com.oplus.wrapper.util.DisplayMetrics, the OEM framework's public wrapper over the platform's display
// metrics (device boot class path; no registry serves it): called members only. It reads the wrapped metrics.
package com.oplus.wrapper.util;

public class DisplayMetrics {
    private final android.util.DisplayMetrics metrics;

    public DisplayMetrics(android.util.DisplayMetrics metrics) {
        this.metrics = metrics;
    }

    public int getNoncompatDensityDpi() {
        return metrics.noncompatDensityDpi;
    }
}
