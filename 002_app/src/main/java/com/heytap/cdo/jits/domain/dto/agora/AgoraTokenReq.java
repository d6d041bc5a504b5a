/*
 * Holds the fields of a token request for a channel: an app signature, a token, a random nonce
 * string, a request timestamp, the channel name, the app ID and a package name. Each field has a
 * protostuff @Tag number that fixes its slot in the encoded form, so renumbering a tag breaks
 * decoding of data written with the old number.
 */
package com.heytap.cdo.jits.domain.dto.agora;

import io.protostuff.Tag;

public class AgoraTokenReq {

    /**
     * App签名
     */
    @Tag(1)
    private String signature;

    /**
     * token
     */
    @Tag(2)
    private String token;

    /**
     * 随机字符串
     */
    @Tag(3)
    private String nonceStr;

    /**
     * 请求时间戳
     */
    @Tag(4)
    private long timeStamp;

    /**
     * 频道ID
     */
    @Tag(5)
    private String channelName;


    /**
     * JITS APPID
     */
    @Tag(6)
    private String appId;

    /**
     * 包名
     */
    @Tag(7)
    private String pkg;

    public String getAppId() {
        return appId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getPkg() {
        return pkg;
    }

    public String getSignature() {
        return signature;
    }

    /**
     * Returns 0 when the timestamp was never set, because the field is a primitive long and not a
     * nullable Long.
     */
    public long getTimeStamp() {
        return timeStamp;
    }

    public String getToken() {
        return token;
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
