/*
 * Carries the result of a voice token request at protostuff tags 1 to 7: token, channel and voice
 * app id as strings, a free-form extension map, and three Long values for the timestamp, devId and
 * game app id. Every field is a boxed number or a reference, so any of them can be absent and read
 * back as null.
 */
package com.heytap.instant.game.web.proto.ovoice;

import io.protostuff.Tag;

import java.util.Map;

/**
 * OVoice响应结构
 */
public class OVoiceTokenRsp {
    /**
     * token
     */
    @Tag(1)
    private String token;

    /**
     * 频道
     */
    @Tag(2)
    private String channelName;

    /**
     * OVoice应用ID
     */
    @Tag(3)
    private String oVoiceAppId;

    /**
     * 扩展信息
     */
    @Tag(4)
    private Map<String, Object> external;

    /**
     * 时间戳
     */
    @Tag(5)
    private Long timeStamp;

    /**
     * devId
     */
    @Tag(6)
    private Long devId;


    /**
     * 游戏appId
     */
    @Tag(7)
    private Long gameAppId;

    @Override
    public String toString() {
        return "OVoiceTokenRsp{" +
                "token='" + token + '\'' +
                ", channelName='" + channelName + '\'' +
                ", oVoiceAppId='" + oVoiceAppId + '\'' +
                ", external=" + external +
                ", timeStamp=" + timeStamp +
                ", devId=" + devId +
                ", gameAppId=" + gameAppId +
                '}';
    }

    public String getChannelName() {
        return channelName;
    }

    public Long getDevId() {
        return devId;
    }

    /**
     * Returns the stored map itself. Its Object values are whatever the producer put in, so a
     * reader has to check each value's type before casting it.
     */
    public Map<String, Object> getExternal() {
        return external;
    }

    public Long getGameAppId() {
        return gameAppId;
    }

    public Long getTimeStamp() {
        return timeStamp;
    }

    public String getToken() {
        return token;
    }

    /**
     * The accessor keeps the lowercase o after get, so JavaBeans introspection derives the
     * property name oVoiceAppId, matching the field. A name like getOVoiceAppId would be read as
     * the property OVoiceAppId.
     */
    public String getoVoiceAppId() {
        return oVoiceAppId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setDevId(Long devId) {
        this.devId = devId;
    }

    public void setExternal(Map<String, Object> external) {
        this.external = external;
    }

    public void setGameAppId(Long gameAppId) {
        this.gameAppId = gameAppId;
    }

    public void setTimeStamp(Long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setoVoiceAppId(String oVoiceAppId) {
        this.oVoiceAppId = oVoiceAppId;
    }
}
