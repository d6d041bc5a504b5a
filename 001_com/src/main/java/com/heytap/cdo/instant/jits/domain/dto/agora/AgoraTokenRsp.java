/*
 * Carries the result of a token request: the token, channel name, an app id and a free-form map,
 * each bound to a protostuff @Tag number. The tags are 1 to 4 in an order that differs from the
 * declaration order.
 */
package com.heytap.cdo.instant.jits.domain.dto.agora;

import io.protostuff.Tag;

import java.util.Map;

public class AgoraTokenRsp {
    @Tag(value = 3)
    private String agoraAppId;

    @Tag(value = 2)
    private String channelName;

    /**
     * Values are untyped Objects, and the setter and getter pass the same map reference through,
     * so a caller holding the map sees later changes to it.
     */
    @Tag(value = 4)
    private Map<String, Object> external;

    @Tag(value = 1)
    private String token;

    public String getAgoraAppId() {
        return this.agoraAppId;
    }

    public String getChannelName() {
        return this.channelName;
    }

    public Map<String, Object> getExternal() {
        return this.external;
    }

    public String getToken() {
        return this.token;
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

    /**
     * Concatenation prints null fields as the word null, and the map appears through its own
     * toString.
     */
    public String toString() {
        return "AgoraTokenRsp{token='" + this.token + "', channelName='" + this.channelName + "', agoraAppId='" + this.agoraAppId + "', external=" + this.external + "}";
    }
}
