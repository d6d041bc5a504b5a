/*
 * Holds a request body and header map supplied by the caller and returns them from the overridden
 * accessors, together with a fixed HTTPS endpoint and no parameter map.
 */
package app.core;

import com.loc.r2;

import java.util.Map;

/**
 * 上传数据
 */
public final class DeviceInfoRequest extends r2 {
    public byte[] body;
    public Map<String, String> headers;

    public DeviceInfoRequest(byte[] body, Map<String, String> headers) {
        this.body = body;
        this.headers = headers;
    }

    @Override
    public final Map<String, String> getParams() {
        // Returns null, so the only request data are the body and headers given to the
        // constructor.
        return null;
    }

    @Override
    public final Map<String, String> getRequestHead() {
        return headers;
    }

    @Override
    public final String getURL() {
        return "https://adiu.amap.com/ws/device/adius";
    }

    @Override
    public final byte[] getEntityBytes() {
        return body;
    }
}
