/*
 * Holds connect, read and write timeouts parsed from JSON, each falling back to 30000 when the
 * object is null or the parsed value is zero or negative.
 */
package app.core;

import org.json.JSONObject;

public class TimeoutConfig {
    public static final long DEFAULT_CONNECT_TIMEOUT = 30000L;
    public static final long DEFAULT_READ_TIMEOUT = 30000L;
    public static final long DEFAULT_WRITE_TIMEOUT = 30000L;
    public static final String KEY_CONNECT_TIMEOUT = "connectTimeout";
    public static final String KEY_READ_TIMEOUT = "readTimeout";
    public static final String KEY_WRITE_TIMEOUT = "writeTimeout";
    public long connectTimeout;
    public long readTimeout;
    public long writeTimeout;

    /**
     * optInt returns 0 for a missing key, which the checks below replace with 30000. Example:
     * {"connectTimeout":5000,"readTimeout":-1} gives connect 5000, read 30000 and write 30000.
     */
    public static TimeoutConfig parse(JSONObject jsonObject) {
        TimeoutConfig config = new TimeoutConfig();
        long connectTimeout = jsonObject != null ? (long) jsonObject.optInt(KEY_CONNECT_TIMEOUT) :
                            30000L;
        long readTimeout = jsonObject != null ? (long) jsonObject.optInt(KEY_READ_TIMEOUT) : 30000L;
        long writeTimeout =
                jsonObject != null ? (long) jsonObject.optInt(KEY_WRITE_TIMEOUT) : 30000L;
        if (connectTimeout <= 0) {
            connectTimeout = 30000L;
        }
        config.connectTimeout = connectTimeout;
        if (readTimeout <= 0) {
            readTimeout = 30000L;
        }
        config.readTimeout = readTimeout;
        if (writeTimeout <= 0) {
            writeTimeout = 30000L;
        }
        config.writeTimeout = writeTimeout;
        return config;
    }

    public long getConnectTimeout() {
        return this.connectTimeout;
    }

    public long getReadTimeout() {
        return this.readTimeout;
    }

    public long getWriteTimeout() {
        return this.writeTimeout;
    }
}
