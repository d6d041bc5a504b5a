/*
 * Plain data holder for one network response, with no behaviour of its own. Each field carries
 * FieldRequired; most set required to true, while headersText, requestHeaders, requestHeadersTest
 * and timing use the annotation's default.
 */
package app.core.v100800;

import org.json.JSONObject;

public final class NetworkResponseInfo {
    @FieldRequired(required = true)
    public int connectionId;
    @FieldRequired(required = true)
    public boolean connectionReused;
    @FieldRequired(required = true)
    public Boolean fromDiskCache;
    @FieldRequired(required = true)
    public JSONObject headers;
    @FieldRequired
    public String headersText;
    @FieldRequired(required = true)
    public String mimeType;
    @FieldRequired
    public JSONObject requestHeaders;
    @FieldRequired
    public String requestHeadersTest;
    @FieldRequired(required = true)
    public int status;
    @FieldRequired(required = true)
    public String statusText;
    @FieldRequired
    public NetworkTiming timing;
    @FieldRequired(required = true)
    public String url;
}
