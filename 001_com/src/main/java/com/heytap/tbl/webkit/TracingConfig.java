package com.heytap.tbl.webkit;

import java.util.List;

/**
 * The engine-neutral form of a tracing configuration.
 */
public class TracingConfig extends android.webkit.TracingConfig {
    public TracingConfig(int predefinedCategories, List<String> customIncludedCategories, int tracingMode) {
        super(predefinedCategories, customIncludedCategories, tracingMode);
    }
}
