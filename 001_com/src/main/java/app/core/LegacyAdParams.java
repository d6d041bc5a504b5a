/*
 * Holds an ad source id plus extras and headers maps and returns them through the AdExtraParams
 * getters; the fields are public, so each getter returns the live object.
 */
package app.core;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class LegacyAdParams extends AdExtraParams {
    public String sourceId;
    public Map<String, String> extras = new HashMap<>();
    public Map<String, String> headers = new HashMap<>();

    @Override
    public Map<String, String> getExtras() {
        return extras;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * Replaces the contents of the existing map instead of the reference, so a map already
     * obtained from getExtras sees the new entries; passing null makes putAll throw.
     */
    public void setExtras(Map<String, String> extras) {
        this.extras.clear();
        this.extras.putAll(extras);
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers.clear();
        this.headers.putAll(headers);
    }
}
