/*
 * Holds a request whose seven fields travel as protostuff tags 1 through 7: signature, token,
 * nonce, timestamp, voice channel, voice app id and game package. Nothing is signed or validated
 * here; each value is stored and returned as given.
 */
package com.heytap.instant.game.web.proto.ovoice;

import io.protostuff.Tag;

/**
 * OVoice请求结构
 */
public class OVoiceByCpReq {
    /**
     * 签名
     */
    @Tag(1)
    private String signature;

    /**
     * OVoice token
     */
    @Tag(2)
    private String token;

    /**
     * 随机字符串
     */
    @Tag(3)
    private String nonceStr;

    /**
     * 时间戳
     */
    @Tag(4)
    private long timeStamp;

    /**
     * 语音频道
     */
    @Tag(5)
    private String channelName;

    /**
     * 语音标识APPID
     */
    @Tag(6)
    private String appId;

    /**
     * 游戏包名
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
     * timeStamp is a primitive long, so a request that never sets it reads back as 0 rather than
     * null. A receiver cannot tell an absent timestamp from zero.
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
