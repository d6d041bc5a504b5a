/*
 * Holds one fetched response: status code, body, fetch timestamp and URL, in public mutable fields
 * that handleSuccess copies into its JSON result.
 */
package com.baidu.swan.apps.lightframe.prefetch;

public class ResponseData {
    public Object data;
    public int code;
    public long timestamp;
    public String url;

    public ResponseData(int code, Object data, long timestamp, String url) {
        this.code = code;
        this.data = data;
        this.timestamp = timestamp;
        this.url = url;
    }

    /**
     * The url is quoted, and data is shown through its own toString.
     */
    @Override
    public String toString() {
        return "ResponseData{" +
                "data=" + data +
                ", code=" + code +
                ", timestamp=" + timestamp +
                ", url='" + url + '\'' +
                '}';
    }
}
