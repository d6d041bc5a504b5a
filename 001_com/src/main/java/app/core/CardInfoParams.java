package app.core;

import java.util.Map;

/**
 * One row of the store's download-state answer, as QueryParamBuilder reads it into a DownloadInfo; a missing
 * value reads as empty, 0 or -1 (status).
 */
public class CardInfoParams extends ParamMap {

    public CardInfoParams(Map<String, Object> params) {
        super(params);
    }

    public static CardInfoParams of(Map<String, Object> params) {
        return new CardInfoParams(params);
    }

    public String getPkgName() {
        return getString("pkg", "");
    }

    public int getStatus() {
        return getIntOrDefault("status", -1);
    }

    public float getProgress() {
        return (float) number("progress");
    }

    public long getRemainingTime() {
        return (long) number("remainingTime");
    }

    public long getTotalSize() {
        return (long) number("totalSize");
    }

    public int getErrorCode() {
        return getIntOrDefault("errorCode", 0);
    }

    public String getTraceId() {
        return getString("traceId", "");
    }

    private double number(String key) {
        Object value = getValueOrDefault(key, 0);
        return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(String.valueOf(value));
    }
}
