/*
 * Holds the parameters of a token request as a plain mutable bean for protostuff serialization,
 * where each field is identified on the wire by its @Tag number rather than its place in the
 * source. The fields are declared alphabetically, but their tags run from 1 (signature) to 7 (pkg)
 * in a different order. Renumbering a tag changes the encoded form that peers sharing this schema
 * expect.
 */
package com.heytap.cdo.instant.jits.domain.dto.agora;

import io.protostuff.Tag;

public class AgoraTokenReq {
    @Tag(value = 6)
    private String appId;

    @Tag(value = 5)
    private String channelName;

    @Tag(value = 3)
    private String nonceStr;

    @Tag(value = 7)
    private String pkg;

    @Tag(value = 1)
    private String signature;

    /**
     * This is a primitive long, so an unset value reads back as 0 rather than null, unlike the
     * String fields.
     */
    @Tag(value = 4)
    private long timeStamp;

    @Tag(value = 2)
    private String token;

    public String getAppId() {
        return this.appId;
    }

    public String getChannelName() {
        return this.channelName;
    }

    public String getNonceStr() {
        return this.nonceStr;
    }

    public String getPkg() {
        return this.pkg;
    }

    public String getSignature() {
        return this.signature;
    }

    public long getTimeStamp() {
        return this.timeStamp;
    }

    public String getToken() {
        return this.token;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
