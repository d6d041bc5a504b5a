/*
 * Holds the reply to a token request: the issued token, the channel name, an app ID and a
 * free-form map of extra data. Fields are tagged for protostuff in order 1 to 4, and there is no
 * logic beyond getters, setters and toString.
 */
package com.heytap.cdo.jits.domain.dto.agora;

import io.protostuff.Tag;

import java.util.Map;

public class AgoraTokenRsp {

    /**
     * 凭证token
     */
    @Tag(1)
    private String token;

    /**
     * 频道code
     */
    @Tag(2)
    private String channelName;

    /**
     * 傲拉的appId
     */
    @Tag(3)
    private String agoraAppId;

    /**
     * 附加数据
     */
    @Tag(4)
    private Map<String, Object> external;

    public String getAgoraAppId() {
        return agoraAppId;
    }

    public String getChannelName() {
        return channelName;
    }

    /**
     * Hands back the map object held here, not a copy, so a caller that changes it changes this
     * response.
     */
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
        // Unset fields print as null, and the external map is printed with its own toString.
        return "AgoraTokenRsp{" +
                "token='" + token + '\'' +
                ", channelName='" + channelName + '\'' +
                ", agoraAppId='" + agoraAppId + '\'' +
                ", external=" + external +
                '}';
    }
}
