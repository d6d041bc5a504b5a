package app.core;

import java.util.Map;

/**
 * The extra parameters an ad request carries: its source id, extra values and headers (LegacyAdParams keeps them in
 * maps).
 */
public abstract class AdExtraParams {
    public abstract Map<String, String> getExtras();

    public abstract Map<String, String> getHeaders();

    public abstract String getSourceId();
}
