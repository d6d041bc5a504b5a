package com.heytap.msp.bean;

import java.io.Serializable;

/**
 * The SDK's global config from the server; expireIn is how long it stays fresh, in seconds.
 */
public class GlobalConfig implements Serializable {

    private long expireIn;

    public long getExpireIn() {
        return expireIn;
    }

    public void setExpireIn(long expireIn) {
        this.expireIn = expireIn;
    }

    @Override
    public String toString() {
        return "GlobalConfig{expireIn=" + expireIn + "}";
    }
}
