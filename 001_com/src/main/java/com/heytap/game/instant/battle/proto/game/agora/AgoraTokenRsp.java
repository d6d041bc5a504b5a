/*
 * Response bean returning a channel name, a token and an app id as strings under tags 1 to 3. It
 * does not override toString, so formatting it prints Object's class-and-hash form rather than the
 * field values.
 */
package com.heytap.game.instant.battle.proto.game.agora;

import io.protostuff.Tag;

public class AgoraTokenRsp {

    @Tag(1)
    private String channelName;

    @Tag(2)
    private String token;

    @Tag(3)
    private String agoraAppId;

    public String getAgoraAppId() {
        return agoraAppId;
    }

    public String getChannelName() {
        return channelName;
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

    public void setToken(String token) {
        this.token = token;
    }
}
