package com.syvonix.lib.applet.rest.model;

import java.util.UUID;

/**
 * Base of the signed requests to the store server: each carries a unique id and a timestamp,
 * and a signature over its fields made with the SDK secret.
 */
public class BaseReq {

    private String uuid = UUID.randomUUID().toString();
    private long timestamp = System.currentTimeMillis();
    private String sign = "";

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Signs the request's fields; requests that are sent signed override it.
     */
    public void generateSign(String sdkSecret, String encryptionType) {
    }
}
