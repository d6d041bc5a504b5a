/*
 * Carries the result of a token request: a token, a channel name, an app id and an open-ended map
 * of extra values. Protostuff serializes it by the field numbers in the @Tag annotations, not by
 * field names. It has only a no-argument constructor, so callers fill it through the setters.
 */
package com.heytap.cdo.jits.domain.dto.agora;

import io.protostuff.Tag;

import java.util.Map;

public class AgoraTokenRsp{
    @Tag(1)
    private String token;
    @Tag(2)
    private String channelName;
    @Tag(3)
    private String agoraAppId;
    @Tag(4)
    private Map<String,Object> external;

    public AgoraTokenRsp(){}

    public String getAgoraAppId() {
        return agoraAppId;
    }

    public String getChannelName() {
        return channelName;
    }

    public Map<String, Object> getExternal() {
        return external;
    }

    public String getToken() {
        return token;
    }

    public void setAgoraAppId(String agoraAppId) {
        this.agoraAppId = agoraAppId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setExternal(Map<String, Object> external) {
        this.external = external;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return "AgoraTokenRsp{" +
                "token='" + token + '\'' +
                ", channelName='" + channelName + '\'' +
                ", agoraAppId='" + agoraAppId + '\'' +
                ", external=" + external +
                '}';
    }
}
