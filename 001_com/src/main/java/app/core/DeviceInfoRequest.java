package app.core;

import java.util.Map;

/**
 * 上传数据
 */
public final class DeviceInfoRequest extends BaseRequest3 {
    public byte[] body;
    public Map<String, String> headers;

    public DeviceInfoRequest(byte[] body, Map<String, String> headers) {
        this.body = body;
        this.headers = headers;
    }

    @Override
    public final Map<String, String> getParams() {
        return null;
    }

    @Override
    public final Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public final String getUrl() {
        return "https://adiu.amap.com/ws/device/adius";
    }

    @Override
    public final byte[] getBody() {
        return body;
    }
}
