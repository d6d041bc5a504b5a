package com.heytap.msp.sdk.bean;

import java.io.Serializable;

/**
 * Where the MSP app's package is downloaded from and the MD5 it must have.
 */
public class UpgradeBean implements Serializable {
    private String url;
    private String md5;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    @Override
    public String toString() {
        return "UpgradeBean{url=" + url + ", md5=" + md5 + "}";
    }
}
